/*
 * Serves as the source of the boot-finished observable. Each subscription wires a fresh
 * BootFinishCallback into the boot fragment, so the fragment's finish reaches that subscriber's
 * emitter.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.BootAdFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class BootObservableSubscriber implements ObservableOnSubscribe<Boolean> {
  private final BootAdFragment fragment;

  public BootObservableSubscriber(BootAdFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Registers the finish callback. A boot that finished before this subscription (the fragment's
   * view decides at creation) is reported at once; else the 10-second timeout starts.
   */
  @Override
  public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
    BootFinishCallback callback = new BootFinishCallback(this, emitter);
    // The callback is set first, so it is in place whichever branch follows.
    BootAdFragment.setFinishCallback(fragment, callback);
    if (BootAdFragment.isFinished(fragment)) {
      // Reports true directly; BootFinishCallback then completes the stream.
      callback.run(true);
    } else {
      BootAdFragment.runScheduleTimeout(fragment);
    }
  }
}
