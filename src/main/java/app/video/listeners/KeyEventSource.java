/*
 * An observable source that sets the activity's keyDownCallback to a KeyEventRunnable built on
 * this emitter. CategoryListKeyListener calls that callback for every key on a primary category
 * row.
 */
package app.video.listeners;

import android.view.KeyEvent;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The keys on the primary category list, each of which restarts the panel's 15 s idle timer.
 */
public class KeyEventSource implements ObservableOnSubscribe<KeyEvent> {

    public final VideoActivity activity;

    public KeyEventSource(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(final ObservableEmitter<KeyEvent> e) {
        activity.keyDownCallback = new KeyEventRunnable(this, e);
    }

}
