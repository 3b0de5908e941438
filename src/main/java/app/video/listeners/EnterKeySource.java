/*
 * An observable source that stores an EmitterRunnable as the activity's enterKeyCallback, so each
 * key event passed to that callback is emitted. Subscribing again replaces the earlier callback.
 */
package app.video.listeners;

import android.view.KeyEvent;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The OK key that opens the category panel starts its 15 s idle timer.
 */
public class EnterKeySource implements ObservableOnSubscribe<KeyEvent> {

    public final VideoActivity activity;

    public EnterKeySource(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(final ObservableEmitter<KeyEvent> e) {
        activity.enterKeyCallback = new EmitterRunnable<>(this, e);
    }

}
