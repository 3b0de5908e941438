/*
 * Error consumer that forwards a throwable to an ObservableEmitter, chaining an inner
 * subscription's failure into an outer Observable.create source such as BootEndSource.
 */
package app.video.listeners;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class EmitterErrorConsumer implements Consumer<Throwable> {

    public final ObservableOnSubscribe<?> source;

    public final ObservableEmitter<?> emitter;

    public EmitterErrorConsumer(final ObservableOnSubscribe<?> source, final ObservableEmitter<?> emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void accept(Throwable e) {
        emitter.onError(e);
    }

}
