/*
 * Key handling of the menu's update row: up focuses the up/down-key setting row, and down focuses
 * the data-clean view. A key outside the switch returns false, which leaves it to default
 * handling.
 */
package app.live.core.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

/**
 * The update row has nothing to choose: left and right stay; OK clicks it.
 */
public class UpdateChannelKeyListener implements View.OnKeyListener {
  private final MenuFragment fragment;

  public UpdateChannelKeyListener(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
        // Focus moves on the press only. The release is still consumed, so no other handler sees
        // half of the pair.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          fragment.upDownKeySettingsLayout.requestFocus();
        }
        return true;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          fragment.dataCleanTv.requestFocus();
        }
        return true;
      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        return true;
      default:
        break;
    }
    return false;
  }
}
