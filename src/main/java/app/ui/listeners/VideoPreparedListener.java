/*
 * Hides the PlayerFragment's loading indicator once the player has prepared a URL, matching the
 * error and info listeners that show it.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPreparedListener implements IMediaPlayer.OnPreparedListener {
  private final PlayerFragment fragment;

  public VideoPreparedListener(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The URL is open: loading is over.
   */
  @Override
  public void onPrepared(IMediaPlayer mp) {
    PlayerFragment.runLoadingCallback(fragment, false);
  }
}
