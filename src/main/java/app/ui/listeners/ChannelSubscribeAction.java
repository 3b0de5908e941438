/*
 * Bridges a plain callback to RxJava: the emitter kept on subscribe receives every string later
 * passed to run. Each subscribe replaces both the emitter and the fragment's callback, so only the
 * latest subscriber is served.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;
import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ChannelSubscribeAction implements ObservableOnSubscribe<String>, ParamRunnable<String> {
  private final PlayerFragment fragment;
  private ObservableEmitter<String> emitter;

  public ChannelSubscribeAction(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Becomes the fragment's digit callback: each number typed so far is emitted.
   */
  @Override
  public void subscribe(ObservableEmitter<String> emitter) throws Exception {
    this.emitter = emitter;
    fragment.digitCallback = this;
  }

  @Override
  public void run(String number) {
    // After the subscriber disposes, typed numbers are dropped here instead of emitted.
    if (!emitter.isDisposed()) {
      emitter.onNext(number);
    }
  }
}
