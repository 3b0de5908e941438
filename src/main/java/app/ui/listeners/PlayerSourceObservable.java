/*
 * For every subscriber, sets a new PlayerSourceCallback holding that subscriber's emitter as the
 * fragment's resume callback; subscribe emits nothing itself, and values flow only when the
 * callback is run.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class PlayerSourceObservable implements ObservableOnSubscribe<Boolean> {
  private final PlayerFragment fragment;

  public PlayerSourceObservable(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
    PlayerFragment.setResumeCallback(fragment, new PlayerSourceCallback(this, emitter));
  }
}
