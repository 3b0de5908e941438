/*
 * Bridges a ParamRunnable callback into an RxJava stream: each run forwards its Boolean to the
 * emitter as onNext, skipped once the subscriber has disposed; this class never calls onComplete
 * or onError.
 */
package app.ui.listeners;

import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.ObservableEmitter;

public class PlayerLoadCallback implements ParamRunnable<Boolean> {
  private final PlayerLoadObservable observable;
  public final ObservableEmitter emitter;

  public PlayerLoadCallback(PlayerLoadObservable observable, ObservableEmitter emitter) {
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
