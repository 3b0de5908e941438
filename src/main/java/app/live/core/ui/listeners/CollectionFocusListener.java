/*
 * Binds the shared arrow-row focus styling to the menu fragment's favourite label and info views,
 * passing every colour and drawable through unchanged.
 */
package app.live.core.ui.listeners;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.teldefen.newlive.view.fragment.MenuFragment;

/**
 * Restyles the favourite row on focus change.
 */
public class CollectionFocusListener extends ArrowRowFocusListener {

  public CollectionFocusListener(MenuFragment fragment, int focusColor, Drawable focusLeftDrawable, Drawable focusRightDrawable, int normalColor, Drawable normalLeftDrawable, Drawable normalRightDrawable) {
    super(fragment, focusColor, focusLeftDrawable, focusRightDrawable, normalColor, normalLeftDrawable, normalRightDrawable);
  }

  @Override
  protected TextView label() {
    // The fragment's views are read at each focus change, so they must be set before the row can
    // take focus.
    return fragment.collectionTv;
  }

  @Override
  protected TextView info() {
    return fragment.collectionInfoTv;
  }
}
