/*
 * Switches the update-channel and updating labels of a MenuFragment between two colors fixed at
 * construction: focusColor while the watched view holds focus and unfocusColor otherwise.
 */
package app.ui.listeners;

import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

public class MenuUpdateFocusListener implements View.OnFocusChangeListener {
  private final MenuFragment fragment;
  private final int focusColor, unfocusColor;

  public MenuUpdateFocusListener(final MenuFragment fragment, int focusColor, int unfocusColor) {
    this.fragment = fragment;
    this.focusColor = focusColor;
    this.unfocusColor = unfocusColor;
  }

  @Override
  public void onFocusChange(View view, boolean has) {
    // Both labels are always set together, so they never show different colors after a focus
    // change.
    if (has) {
      fragment.updateChannelTv.setTextColor(focusColor);
      fragment.updatingTv.setTextColor(focusColor);
    } else {
      fragment.updateChannelTv.setTextColor(unfocusColor);
      fragment.updatingTv.setTextColor(unfocusColor);
    }
  }
}
