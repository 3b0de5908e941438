/*
 * Restarts playback when the player reports that the stream has ended, by passing the fragment's
 * currentUrl back to its play method.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoCompletionListener implements IMediaPlayer.OnCompletionListener {
  private final PlayerFragment fragment;

  public VideoCompletionListener(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * A live stream has no end: when one ends, it is opened again.
   */
  @Override
  public void onCompletion(IMediaPlayer mp) {
    fragment.play(fragment.currentUrl);
  }
}
