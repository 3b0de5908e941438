/*
 * The index comes from construction and the emitted boolean is ignored; the label text is looked
 * up through MenuFragment.streamDefinitionOf when accept runs, not when the consumer is built.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.MenuFragment;

import io.reactivex.functions.Consumer;

/**
 * Shows the definition of the playing channel's stream at the index ("高清", "标清", ...).
 */
public class SourceIndexConsumer implements Consumer<Boolean> {
  private final MenuFragment fragment;
  private final int index;

  public SourceIndexConsumer(MenuFragment fragment, int index) {
    this.fragment = fragment;
    this.index = index;
  }

  @Override
  public void accept(Boolean aBoolean) throws Exception {
    fragment.changeSourceInfoTv.setText(MenuFragment.streamDefinitionOf(fragment, index));
  }
}
