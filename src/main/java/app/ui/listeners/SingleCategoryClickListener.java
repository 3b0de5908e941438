/*
 * On click, marks the fragment as showing focus and then, if a focus callback is set, runs it with
 * true; the flag is set first, so the callback already sees it.
 */
package app.ui.listeners;

import android.view.View;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

public class SingleCategoryClickListener implements View.OnClickListener {
  private final SingleCategoryFragment fragment;

  public SingleCategoryClickListener(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    SingleCategoryFragment.setShowFocus(fragment, true);
    if (SingleCategoryFragment.getFocusCallback(fragment) != null) {
      SingleCategoryFragment.getFocusCallback(fragment).run(true);
    }
  }
}
