/*
 * Bridges the boot screen's finish callback to an Rx emitter, sending the boolean result it
 * receives to the subscriber that BootObservableSubscriber wired up.
 */
package app.live.core.ui.listeners;

import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.ObservableEmitter;

public class BootFinishCallback implements ParamRunnable<Boolean> {
  private final BootObservableSubscriber subscriber;
  public final ObservableEmitter<Boolean> emitter;

  public BootFinishCallback(BootObservableSubscriber subscriber, ObservableEmitter<Boolean> emitter) {
    this.subscriber = subscriber;
    this.emitter = emitter;
  }

  /**
   * The boot finishes once: the value is emitted and the stream completes, so a later finish (an ad
   * that ends after the timeout) emits nothing more.
   */
  @Override
  public void run(Boolean result) {
    // A disposed emitter means the subscriber has gone, so the result is then dropped.
    if (!emitter.isDisposed()) {
      emitter.onNext(result);
      emitter.onComplete();
    }
  }
}
