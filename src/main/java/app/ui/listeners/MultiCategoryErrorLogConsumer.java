/*
 * Error consumer for a MultiCategoryFragment stream; the throwable goes only to Log.t, and accept
 * returns normally, so no exception escapes.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.MultiCategoryFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class MultiCategoryErrorLogConsumer implements Consumer<Throwable> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryErrorLogConsumer(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
