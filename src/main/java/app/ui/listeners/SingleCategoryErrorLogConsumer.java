/*
 * Error consumer for a SingleCategoryFragment stream; the throwable is handed to Log.t and accept
 * returns normally, with no view or adapter changed.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class SingleCategoryErrorLogConsumer implements Consumer<Throwable> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryErrorLogConsumer(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
