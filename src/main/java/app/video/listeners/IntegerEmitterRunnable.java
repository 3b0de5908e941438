package app.video.listeners;

import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.ObservableEmitter;

public class IntegerEmitterRunnable implements ParamRunnable<Integer> {

    public final IntegerObservable source;

    public final ObservableEmitter<Integer> emitter;

    public IntegerEmitterRunnable(final IntegerObservable source, final ObservableEmitter<Integer> emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void run(Integer integer) {
        emitter.onNext(integer);
    }

}
