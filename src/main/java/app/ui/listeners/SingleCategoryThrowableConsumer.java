/*
 * One more SingleCategoryFragment error handler: it calls Log.t with the throwable and returns
 * normally, changing no adapter, view or flag of the fragment.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class SingleCategoryThrowableConsumer implements Consumer<Throwable> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryThrowableConsumer(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
