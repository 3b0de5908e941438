/*
 * Serves as the base for menu-row focus listeners. Subclasses name the two TextViews, and
 * onFocusChange applies either the focus set or the normal set of colour and arrow drawables to
 * them. Colours and drawables are fixed at construction, so one instance always switches between
 * the same two styles.
 */
package app.live.core.ui.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.teldefen.newlive.view.fragment.MenuFragment;

/**
 * Restyles a menu row whose info label sits between left and right arrows: on focus change both
 * labels take the focus or normal colour, and the info label the matching arrows.
 */
public abstract class ArrowRowFocusListener implements View.OnFocusChangeListener {
  protected final MenuFragment fragment;
  private final int focusColor, normalColor;
  private final Drawable focusLeftDrawable, focusRightDrawable, normalLeftDrawable, normalRightDrawable;

  protected ArrowRowFocusListener(MenuFragment fragment, int focusColor, Drawable focusLeftDrawable, Drawable focusRightDrawable, int normalColor, Drawable normalLeftDrawable, Drawable normalRightDrawable) {
    this.fragment = fragment;
    this.focusColor = focusColor;
    this.focusLeftDrawable = focusLeftDrawable;
    this.focusRightDrawable = focusRightDrawable;
    this.normalColor = normalColor;
    this.normalLeftDrawable = normalLeftDrawable;
    this.normalRightDrawable = normalRightDrawable;
  }

  /**
   * Returns the row's label view; it is read again on every focus change and never cached.
   */
  protected abstract TextView label();

  protected abstract TextView info();

  @Override
  public void onFocusChange(View view, boolean has) {
    label().setTextColor(has ? focusColor : normalColor);
    info().setTextColor(has ? focusColor : normalColor);
    // Only the left and right compound drawables change, and top and bottom are cleared to null;
    // intrinsic bounds draws each at its own size.
    info().setCompoundDrawablesWithIntrinsicBounds(has ? focusLeftDrawable : normalLeftDrawable, null, has ? focusRightDrawable : normalRightDrawable, null);
  }
}
