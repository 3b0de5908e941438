/*
 * Acts as both timer consumer and Runnable: accept re-posts this same object to the main thread,
 * and run then looks the banner up by id and sets it GONE.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import com.teldefen.newlive.view.fragment.PlayerFragment;
import com.tobyyaa.jine.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class BannerHideConsumer implements Consumer<Long>, Runnable {
  private final PlayerFragment fragment;

  public BannerHideConsumer(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The timer fires on the computation thread; the banner is hidden on the main thread.
   */
  @Override
  public void accept(Long aLong) throws Exception {
    AndroidSchedulers.mainThread().scheduleDirect(this);
  }

  /**
   * The channel has played for a while: the activity's info banner, if it has one, goes.
   */
  @Override
  public void run() {
    // The fragment may be detached by the time run executes, so getActivity can return null. In
    // that case nothing happens, just as when the container view is missing.
    Activity activity = fragment.getActivity();
    View banner = activity == null ? null : activity.findViewById(R.id.info_fragment_container);
    if (banner != null) {
      banner.setVisibility(View.GONE);
    }
  }
}
