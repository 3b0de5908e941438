/*
 * Bridges a key-event callback into an Rx stream: each KeyEvent passed to run is forwarded to the
 * wrapped emitter as onNext. The KeyEventSource reference is stored but never used.
 */
package app.video.listeners;

import android.view.KeyEvent;

import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.ObservableEmitter;

public class KeyEventRunnable implements ParamRunnable<KeyEvent> {

    public final KeyEventSource keyEventSource;

    public final ObservableEmitter<KeyEvent> emitter;

    public KeyEventRunnable(final KeyEventSource keyEventSource, final ObservableEmitter<KeyEvent> emitter) {
        this.keyEventSource = keyEventSource;
        this.emitter = emitter;
    }

    @Override
    public void run(KeyEvent keyEvent) {
        emitter.onNext(keyEvent);
    }

}
