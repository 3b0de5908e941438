/*
 * Throwable consumer for a SingleCategoryFragment; each error is passed to Log.t, after which
 * accept returns and the stream's other handlers are not involved.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class SingleCategoryLogConsumer implements Consumer<Throwable> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryLogConsumer(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
