/*
 * Turns raw touches on a PlayerFragment's view into channel swipes, clicks and long clicks. The
 * press position is stored in the fragment's touchDownX and touchDownY and compared with the
 * release position, and the fragment's click listeners are called from here rather than by the
 * view.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.teldefen.newlive.view.fragment.PlayerFragment;

public class VideoTouchListener implements View.OnTouchListener {
  private final PlayerFragment fragment;

  public VideoTouchListener(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Takes every touch. On release: a mostly vertical move past the touch slop steps the channel
   * (up: next, down: previous); a touch that stayed put is a click, or a long click once held
   * for the long-press time.
   */
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        fragment.touchDownX = event.getX();
        fragment.touchDownY = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        float dx = event.getX() - fragment.touchDownX;
        float dy = event.getY() - fragment.touchDownY;
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        // With a touch slop of 8 px, a release 30 px above the press (dy = -30, dx = 5) is a swipe
        // and passes true. A release at dy = 5, dx = 20 is neither a swipe nor a click, so it does
        // nothing.
        if (Math.abs(dy) > slop && Math.abs(dy) > Math.abs(dx)) {
          fragment.channelListViewModel.switchChannel(dy < 0);
        } else if (Math.abs(dx) <= slop) {
          click(view, event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout());
        }
        break;
      default:
        break;
    }
    return true;
  }

  private void click(View view, boolean longPress) {
    if (longPress && fragment.longClickListener != null) {
      fragment.longClickListener.onLongClick(view);
    } else if (!longPress && fragment.clickListener != null) {
      fragment.clickListener.onClick(view);
    }
  }
}
