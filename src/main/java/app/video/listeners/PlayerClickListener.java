/*
 * Turns touches on the video into synthetic ACTION_DOWN key events and passes them to the
 * activity's key handling, so touch and remote share one path.
 */
package app.video.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.teldefen.newlive.view.VideoActivity;

/**
 * Touches on the video: a click acts as the OK key, a long click as the MENU key.
 */
public class PlayerClickListener implements View.OnClickListener, View.OnLongClickListener {

    public final VideoActivity activity;

    public PlayerClickListener(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    @Override
    public boolean onLongClick(final View view) {
        // Returns what onKeyDown reports, so a long click counts as handled only when the MENU key
        // was handled.
        return activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    }

}
