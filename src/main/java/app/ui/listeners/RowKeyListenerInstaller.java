/*
 * The same listener object goes on every attached row, so it has to work out which row from the
 * view it is given.
 */
package app.ui.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a key listener on every row of a list as it is attached: the rows hold the focus, so a
 * listener on the list itself would never see their keys.
 */
public class RowKeyListenerInstaller implements RecyclerView.OnChildAttachStateChangeListener {
  private final View.OnKeyListener keyListener;

  public RowKeyListenerInstaller(View.OnKeyListener keyListener) {
    this.keyListener = keyListener;
  }

  @Override
  public void onChildViewAttachedToWindow(View view) {
    view.setOnKeyListener(keyListener);
  }

  /**
   * Detach leaves the listener in place; a recycled row gets it set again on its next attach.
   */
  @Override
  public void onChildViewDetachedFromWindow(View view) {
  }
}
