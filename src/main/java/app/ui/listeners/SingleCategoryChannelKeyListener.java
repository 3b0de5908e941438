/*
 * Key listener for a SingleCategoryFragment's channel rows. All the logic is in onChannelKey,
 * whose boolean decides whether the key is consumed.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

public class SingleCategoryChannelKeyListener implements View.OnKeyListener {
  private final SingleCategoryFragment fragment;

  public SingleCategoryChannelKeyListener(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    return fragment.onChannelKey(view, keyCode, keyEvent);
  }
}
