/*
 * Handles remote keys on a PlayerFragment's view. Digits build a channel number in the fragment's
 * shared messageBuilder and numKeyView, and the up and down keys step channels through its
 * channelListViewModel.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.teldefen.newlive.view.fragment.PlayerFragment;

public class VideoKeyListener implements View.OnKeyListener {
  private final PlayerFragment fragment;

  public VideoKeyListener(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Digits build a channel number; up and down step to the previous and next channel (the
   * view model applies the up/down-reverse setting). Other keys (OK, MENU, BACK) go on to the
   * activity.
   */
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    boolean down = keyEvent.getAction() == KeyEvent.ACTION_DOWN;
    if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
      if (down) {
        typeDigit(keyCode - KeyEvent.KEYCODE_0);
      }
      // The key-up of a digit is consumed as well, so no half of the press reaches the activity.
      return true;
    }
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
      case KeyEvent.KEYCODE_DPAD_DOWN:
        if (down) {
          fragment.channelListViewModel.switchChannel(keyCode == KeyEvent.KEYCODE_DPAD_DOWN);
        }
        return true;
      default:
        return false;
    }
  }

  /**
   * The builder is created lazily and is never cleared here, so pressing 1 then 2 shows "12", and
   * digitCallback receives "1" and then "12".
   */
  private void typeDigit(int digit) {
    if (fragment.messageBuilder == null) {
      fragment.messageBuilder = new StringBuilder();
    }
    fragment.messageBuilder.append(digit);
    fragment.numKeyView.setText(fragment.messageBuilder);
    fragment.numKeyView.setVisibility(View.VISIBLE);
    fragment.startKeyHideTimer();
    // The longer number cancels the switch of the shorter one; ChannelConsumer schedules its own.
    fragment.dispose(fragment.switchSubscription);
    // When digitCallback is unset, the digits are only shown and never acted on.
    if (fragment.digitCallback != null) {
      fragment.digitCallback.run(fragment.messageBuilder.toString());
    }
  }
}
