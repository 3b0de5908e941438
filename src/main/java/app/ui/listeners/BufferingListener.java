/*
 * Player buffering callback that only logs the buffered percentage, for example "Buffered 40%" for
 * 40. Playback state is not touched.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;
import com.toyl.utils.log.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
  private final PlayerFragment fragment;

  public BufferingListener(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    Log.i("Buffered " + percent + "%");
  }
}
