/*
 * Another MultiCategoryFragment error handler; its whole behaviour is to pass each throwable to
 * Log.t and return normally, with no view or state change.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.MultiCategoryFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class MultiCategoryThrowableConsumer implements Consumer<Throwable> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryThrowableConsumer(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
