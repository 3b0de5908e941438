/*
 * Key handling for the menu's source row, which takes the D-pad keys itself instead of leaving
 * them to the default focus search.
 */
package app.live.core.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

/**
 * The first row: up stays, down goes to the favourite row, left and right step to the previous
 * and next source.
 */
public class ChangeSourceKeyListener implements View.OnKeyListener {
  private final MenuFragment fragment;

  public ChangeSourceKeyListener(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
        return true;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        // Acting only on ACTION_DOWN makes one press move once, and returning true also consumes
        // the matching ACTION_UP.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          fragment.collectionLayout.requestFocus();
        }
        return true;
      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          MenuFragment.getChannelListViewModel(fragment).changeSource(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        return true;
      default:
        break;
    }
    // Other keys, such as the centre key, return false and reach the view's normal handling, which
    // fires the click listener.
    return false;
  }
}
