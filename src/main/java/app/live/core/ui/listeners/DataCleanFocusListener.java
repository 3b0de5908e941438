/*
 * Focus listener for the data-clear row, a row without arrows, so only its one label switches
 * between the focus and normal colours.
 */
package app.live.core.ui.listeners;

import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

public class DataCleanFocusListener implements View.OnFocusChangeListener {
  private final MenuFragment fragment;
  private final int focusColor, normalColor;

  public DataCleanFocusListener(MenuFragment fragment, int focusColor, int normalColor) {
    this.fragment = fragment;
    this.focusColor = focusColor;
    this.normalColor = normalColor;
  }

  @Override
  public void onFocusChange(View view, boolean has) {
    fragment.dataCleanTv.setTextColor(has ? focusColor : normalColor);
  }
}
