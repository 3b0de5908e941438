/*
 * Sets the info panel's now EPG view to text fixed at construction when the boolean arrives; the
 * boolean's value is ignored.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.InfoFragment;

import io.reactivex.functions.Consumer;

public class NowEpgConsumer implements Consumer<Boolean> {
  private final InfoFragment fragment;
  private final String text;

  public NowEpgConsumer(InfoFragment fragment, String text) {
    this.fragment = fragment;
    this.text = text;
  }

  @Override
  public void accept(Boolean aBoolean) throws Exception {
    fragment.nowEpgView.setText(text);
  }
}
