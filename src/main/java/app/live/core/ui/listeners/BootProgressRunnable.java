/*
 * Runnable that sets the boot fragment's progress bar to a value fixed at construction, so a
 * posted copy applies that value and not a later one.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.BootAdFragment;

public class BootProgressRunnable implements Runnable {
  private final BootAdFragment fragment;
  private final int progress;

  public BootProgressRunnable(BootAdFragment fragment, int progress) {
    this.fragment = fragment;
    this.progress = progress;
  }

  @Override
  public void run() {
    fragment.progressBar.setProgress(progress);
  }
}
