/*
 * RxJava Consumer of a Throwable tied to an InfoFragment; accept passes the throwable to Log.t and
 * returns normally, so nothing is rethrown.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.InfoFragment;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class InfoLogConsumer implements Consumer<Throwable> {
  private final InfoFragment fragment;

  public InfoLogConsumer(InfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    Log.t(throwable);
  }
}
