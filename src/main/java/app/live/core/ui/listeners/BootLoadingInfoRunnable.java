/*
 * Runnable that sets the boot fragment's loading text to a message fixed at construction; since it
 * touches a view, it must run on the main thread.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.BootAdFragment;

public class BootLoadingInfoRunnable implements Runnable {
  private final BootAdFragment fragment;
  private final String loadingInfo;

  public BootLoadingInfoRunnable(BootAdFragment fragment, String loadingInfo) {
    this.fragment = fragment;
    this.loadingInfo = loadingInfo;
  }

  @Override
  public void run() {
    fragment.loadingInfoTv.setText(loadingInfo);
  }
}
