/*
 * Handles player errors for a PlayerFragment. It shows the loading indicator, replays the current
 * URL a bounded number of times, and then asks the fragment for a new play URL.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;
import com.toyl.utils.log.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoErrorListener implements IMediaPlayer.OnErrorListener {
  public static final int MAX_RETRIES = 3;

  private final PlayerFragment fragment;

  public VideoErrorListener(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The URL is played again up to MAX_RETRIES times; after that a fresh URL is fetched, which
   * resets the count.
   */
  @Override
  public boolean onError(IMediaPlayer mp, int what, int extra) {
    Log.w("Player error " + what + "/" + extra + " after " + fragment.retryCount + " retries");
    PlayerFragment.runLoadingCallback(fragment, true);
    // Counts 0, 1 and 2 replay the same URL; the fourth error in a row, at count 3, fetches a new
    // one.
    if (fragment.retryCount < MAX_RETRIES) {
      fragment.retryCount++;
      fragment.play(fragment.currentUrl);
    } else {
      fragment.loadPlayUrl();
    }
    return true;
  }
}
