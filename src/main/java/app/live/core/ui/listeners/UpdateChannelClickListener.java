/*
 * Restarts the menu fragment's channel-list fetch on each click. The fragment's stored disposable
 * always points at the latest subscription.
 */
package app.live.core.ui.listeners;

import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

import io.reactivex.schedulers.Schedulers;

public class UpdateChannelClickListener implements View.OnClickListener {
  private final MenuFragment fragment;

  public UpdateChannelClickListener(MenuFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Fetches the channel list again (a click while one fetch runs starts it over); the row shows
   * the updating state until the fetch ends, either way.
   */
  @Override
  public void onClick(View view) {
    // The previous fetch is disposed first, so its late end can't clear the updating state of the
    // new fetch.
    MenuFragment.callDispose(fragment, MenuFragment.getUpdatingDisposable(fragment));
    MenuFragment.runRefreshUpdating(fragment, true);
    // The new disposable replaces the old one, and an UpdateChannelEndConsumer receives both the
    // result and the error.
    MenuFragment.setUpdatingDisposable(fragment, MenuFragment.getChannelListViewModel(fragment).updateChannels()
        .subscribeOn(Schedulers.io())
        .subscribe(new UpdateChannelEndConsumer(fragment), new UpdateChannelEndConsumer(fragment)));
  }
}
