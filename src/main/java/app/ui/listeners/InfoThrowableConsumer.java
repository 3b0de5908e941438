/*
 * Error handler for an InfoFragment stream; each Throwable goes to Log.t, and accept returns
 * normally without touching any view of the fragment.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.InfoFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class InfoThrowableConsumer implements Consumer<Throwable> {
  private final InfoFragment fragment;

  public InfoThrowableConsumer(InfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
