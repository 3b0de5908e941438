/*
 * Key handler for the auto-boot row of a MenuFragment: up moves focus to the collection layout,
 * down moves it to the up/down key settings layout, and left or right calls autoBootChange on the
 * channel list view model.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

public class MenuAutoBootKeyListener implements View.OnKeyListener {
  private final MenuFragment fragment;

  public MenuAutoBootKeyListener(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          fragment.collectionLayout.requestFocus();
        }
        // The four handled keys return true for both the down and up actions, so default focus
        // search never sees them; only the down action does work.
        return true;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          fragment.upDownKeySettingsLayout.requestFocus();
        }
        return true;
      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          MenuFragment.getChannelListViewModel(fragment).autoBootChange();
        }
        return true;
      default:
        break;
    }
    return false;
  }
}
