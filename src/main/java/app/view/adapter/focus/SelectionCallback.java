/*
 * Forwards each selecting flag from setSelecting to the emitter through onNext. observeSelection
 * subscribers see true when a tab gains focus and false when the recorded tab loses it.
 */
package app.view.adapter.focus;

import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.ObservableEmitter;

public class SelectionCallback implements ParamRunnable<Boolean> {

    private final SelectionSource source;
    private final ObservableEmitter emitter;

    public SelectionCallback(SelectionSource source, ObservableEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void run(final Boolean selecting) {
        emitter.onNext(selecting);
    }
}
