/*
 * Key listener for a MultiCategoryFragment's channel rows. All the logic lives in onChannelKey,
 * and its boolean is returned as is, so that method decides whether the key is consumed.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

public class MultiCategoryChannelKeyListener implements View.OnKeyListener {
  private final MultiCategoryFragment fragment;

  public MultiCategoryChannelKeyListener(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    return fragment.onChannelKey(view, keyCode, keyEvent);
  }
}
