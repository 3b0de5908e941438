/*
 * Ignores the emitted value and moves focus to the EPG adapter's focused holder, but only while
 * the EPG list is visible and that holder exists.
 */
package app.ui.listeners;

import android.view.View;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class SingleCategoryEpgFocusConsumer implements Consumer<Boolean> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryEpgFocusConsumer(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Boolean aBoolean) throws Exception {
    if (fragment.epgListView.getVisibility() == View.VISIBLE && SingleCategoryFragment.getEpgAdapter(fragment).getFocusedHolder() != null) {
      SingleCategoryFragment.getEpgAdapter(fragment).getFocusedHolder().itemView.requestFocus();
    } else {
      // Both failures, a hidden list or no focused holder, land here, so the warning does not say
      // which condition failed.
      Log.w("call epgAdapter.getSelectedHolder() is null");
    }
  }
}
