/*
 * Maps the player's info events onto the PlayerFragment's loading indicator, so that buffering
 * shows it and resumed frames hide it.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoInfoListener implements IMediaPlayer.OnInfoListener {
  private final PlayerFragment fragment;

  public VideoInfoListener(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Buffering start reports loading; buffering end and the first rendered frame report that it
   * stopped.
   */
  @Override
  public boolean onInfo(IMediaPlayer mp, int what, int extra) {
    switch (what) {
      case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
        PlayerFragment.runLoadingCallback(fragment, true);
        return true;
      case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
      // Both cases share one call, because either one means that frames are flowing again.
      case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
        PlayerFragment.runLoadingCallback(fragment, false);
        return true;
      default:
        // Other info codes are left unhandled, and returning false reports them as not consumed.
        return false;
    }
  }
}
