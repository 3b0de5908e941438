/*
 * Bridges the adapter's position callback to an RxJava emitter. Each position passed to run is
 * emitted through onNext to the observePosition subscriber.
 */
package app.view.adapter.focus;

import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.ObservableEmitter;

public class PositionCallback implements ParamRunnable<Integer> {

    private final PositionSource source;
    private final ObservableEmitter emitter;

    public PositionCallback(PositionSource source, ObservableEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void run(final Integer position) {
        emitter.onNext(position);
    }
}
