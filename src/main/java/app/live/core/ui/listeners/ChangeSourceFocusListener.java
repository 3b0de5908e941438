/*
 * Focus listener for the source row that switches the fragment's source label and info views
 * between two fixed colours.
 */
package app.live.core.ui.listeners;

import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

/**
 * The source row's label and definition take the focus or normal colour; its arrows are buttons
 * of their own.
 */
public class ChangeSourceFocusListener implements View.OnFocusChangeListener {
  private final MenuFragment fragment;
  private final int focusColor, normalColor;

  public ChangeSourceFocusListener(MenuFragment fragment, int focusColor, int normalColor) {
    this.fragment = fragment;
    this.focusColor = focusColor;
    this.normalColor = normalColor;
  }

  /**
   * The colour depends on has alone, whichever view reported the change; unlike
   * ArrowRowFocusListener, no compound drawables are set here.
   */
  @Override
  public void onFocusChange(View view, boolean has) {
    fragment.changeSourceTv.setTextColor(has ? focusColor : normalColor);
    fragment.changeSourceInfoTv.setTextColor(has ? focusColor : normalColor);
  }
}
