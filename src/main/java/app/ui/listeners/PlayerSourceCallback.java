/*
 * Turns each run of the player's resume callback into an onNext on the wrapped emitter, dropping
 * the value once the subscriber has disposed; completion and errors never come from here.
 */
package app.ui.listeners;

import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.ObservableEmitter;

public class PlayerSourceCallback implements ParamRunnable<Boolean> {
  private final PlayerSourceObservable observable;
  public final ObservableEmitter emitter;

  public PlayerSourceCallback(PlayerSourceObservable observable, ObservableEmitter emitter) {
    this.observable = observable;
    this.emitter = emitter;
  }

  @Override
  public void run(Boolean result) {
    if (!emitter.isDisposed()) {
      emitter.onNext(result);
    }
  }
}
