/*
 * Runnable that calls BootAdFragment.runNotifyFinished on its fragment, so that call can be posted
 * or delayed as a task.
 */
package app.live.core.ui.listeners;

import com.teldefen.newlive.view.fragment.BootAdFragment;

public class BootPostRunnable implements Runnable {
  private final BootAdFragment fragment;

  public BootPostRunnable(BootAdFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    BootAdFragment.runNotifyFinished(fragment);
  }
}
