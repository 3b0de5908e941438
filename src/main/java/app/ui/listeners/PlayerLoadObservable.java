/*
 * On each subscription, wraps that subscriber's emitter in a new PlayerLoadCallback and sets it as
 * the fragment's loading callback; nothing is emitted during subscribe, and values arrive only
 * when that callback runs.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class PlayerLoadObservable implements ObservableOnSubscribe<Boolean> {
  private final PlayerFragment fragment;

  public PlayerLoadObservable(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
    PlayerFragment.setLoadingCallback(fragment, new PlayerLoadCallback(this, emitter));
  }
}
