/*
 * Turns a ParamRunnable callback into emissions: each run(value) calls onNext on the stored
 * emitter. This lets sources such as ChannelIdSource expose activity callbacks as Observables.
 */
package app.video.listeners;

import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class EmitterRunnable<T> implements ParamRunnable<T> {

    public final ObservableOnSubscribe<T> source;

    public final ObservableEmitter<T> emitter;

    public EmitterRunnable(final ObservableOnSubscribe<T> source, final ObservableEmitter<T> emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void run(T value) {
        emitter.onNext(value);
    }

}
