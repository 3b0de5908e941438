/*
 * Key handling for the bottom menu row; left, right and other keys return false and fall through
 * to the view's default handling.
 */
package app.live.core.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

/**
 * The last row: up goes to the update row, down stays.
 */
public class DataCleanKeyListener implements View.OnKeyListener {
  private final MenuFragment fragment;

  public DataCleanKeyListener(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
        // Acts only on ACTION_DOWN, so a press moves focus once, and the release is consumed too.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          fragment.updateChannelLayout.requestFocus();
        }
        return true;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        return true;
      default:
        break;
    }
    return false;
  }
}
