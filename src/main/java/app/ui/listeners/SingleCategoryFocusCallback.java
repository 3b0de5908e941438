/*
 * Callback form of the fragment's showPosition: the Boolean it is run with is passed through as
 * the focus flag.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;
import com.toyl.utils.rx.ParamRunnable;

public class SingleCategoryFocusCallback implements ParamRunnable<Boolean> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryFocusCallback(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run(Boolean focus) {
    fragment.showPosition(focus);
  }
}
