/*
 * Throwable consumer bound to a MultiCategoryFragment; accept hands the error to Log.t and
 * returns, leaving the fragment's views and state unchanged.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.MultiCategoryFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class MultiCategoryLogConsumer implements Consumer<Throwable> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryLogConsumer(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
