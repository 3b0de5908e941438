/*
 * Forwards each tag change to the observable's emitter, so every secondary tag the activity
 * reports becomes one onNext; it never completes or errors the stream.
 */
package app.video.listeners;

import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.ObservableEmitter;

public class SecondaryTagRunnable implements ParamRunnable<Integer> {

    public final SecondaryTagSource source;

    public final ObservableEmitter<Integer> emitter;

    public SecondaryTagRunnable(final SecondaryTagSource source, final ObservableEmitter<Integer> emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void run(Integer tag) {
        emitter.onNext(tag);
    }

}
