/*
 * Restyles the up/down key settings row of a MenuFragment on focus change: gaining focus sets both
 * text views to focusColor and puts the focus arrows left and right of the info text, while losing
 * it applies the unfocus color and drawables.
 */
package app.ui.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

public class MenuUpDownFocusListener implements View.OnFocusChangeListener {
  private final MenuFragment fragment;
  private final int focusColor, unfocusColor;
  private final Drawable focusLeftDrawable, focusRightDrawable, unfocusLeftDrawable, unfocusRightDrawable;

  /**
   * Arguments interleave colors and drawables: focus color, focus left, focus right, then unfocus
   * color, unfocus left, unfocus right.
   */
  public MenuUpDownFocusListener(final MenuFragment fragment, int focusColor, Drawable focusLeftDrawable, Drawable focusRightDrawable, int unfocusColor, Drawable unfocusLeftDrawable, Drawable unfocusRightDrawable) {
    this.fragment = fragment;
    this.focusColor = focusColor;
    this.focusLeftDrawable = focusLeftDrawable;
    this.focusRightDrawable = focusRightDrawable;
    this.unfocusColor = unfocusColor;
    this.unfocusLeftDrawable = unfocusLeftDrawable;
    this.unfocusRightDrawable = unfocusRightDrawable;
  }

  @Override
  public void onFocusChange(View view, boolean has) {
    if (has) {
      fragment.upDownKeySettingsTv.setTextColor(focusColor);
      fragment.upDownKeySettingsInfoTv.setTextColor(focusColor);
      // setCompoundDrawablesWithIntrinsicBounds takes left, top, right and bottom; null for top
      // and bottom clears those slots, and each drawable is sized to its own intrinsic width and
      // height.
      fragment.upDownKeySettingsInfoTv.setCompoundDrawablesWithIntrinsicBounds(focusLeftDrawable, null, focusRightDrawable, null);
    } else {
      fragment.upDownKeySettingsTv.setTextColor(unfocusColor);
      fragment.upDownKeySettingsInfoTv.setTextColor(unfocusColor);
      fragment.upDownKeySettingsInfoTv.setCompoundDrawablesWithIntrinsicBounds(unfocusLeftDrawable, null, unfocusRightDrawable, null);
    }
  }
}
