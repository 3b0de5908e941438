/*
 * Failure handler tied to a SingleCategoryFragment; its only action is passing the throwable to
 * Log.t, and it returns without rethrowing or touching the fragment.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class SingleCategoryFailureConsumer implements Consumer<Throwable> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryFailureConsumer(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
