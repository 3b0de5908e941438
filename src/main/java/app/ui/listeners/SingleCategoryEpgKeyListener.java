/*
 * Key listener for a SingleCategoryFragment's epg rows. It delegates to onEpgKey and returns that
 * result, which decides whether the key is consumed.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

public class SingleCategoryEpgKeyListener implements View.OnKeyListener {
  private final SingleCategoryFragment fragment;

  public SingleCategoryEpgKeyListener(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    return fragment.onEpgKey(view, keyCode, keyEvent);
  }
}
