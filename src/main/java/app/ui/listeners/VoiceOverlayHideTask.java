/*
 * Wraps a VoiceOverlay's hideUi call in a Runnable, so it can be scheduled or passed on as a task.
 */
package app.ui.listeners;

import com.teldefen.newlive.VoiceOverlay;

public class VoiceOverlayHideTask implements Runnable {
  private final VoiceOverlay overlay;

  public VoiceOverlayHideTask(VoiceOverlay overlay) {
    this.overlay = overlay;
  }

  @Override
  public void run() {
    overlay.hideUi();
  }
}
