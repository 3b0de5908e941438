/*
 * Subscription logic for BootEndMapper's observable. It installs an EmitterRunnable as the
 * activity's visibilityCallback, then subscribes to the boot fragment's boot observable, whose
 * first item runs VisibilityCallbackRunner and whose error goes to this emitter.
 */
package app.video.listeners;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class BootEndSource implements ObservableOnSubscribe<Boolean> {

    public final BootEndMapper bootEndMapper;

    public BootEndSource(final BootEndMapper bootEndMapper) {
        this.bootEndMapper = bootEndMapper;
    }

    @Override
    public void subscribe(final ObservableEmitter<Boolean> e) {
        bootEndMapper.activity.visibilityCallback = new EmitterRunnable<>(this, e);
        // Setting the disposable ties the boot subscription to this emitter, so disposing
        // downstream also stops it.
        e.setDisposable(bootEndMapper.activity.bootAdFragment.createBootObservable().take(1)
                .subscribe(new VisibilityCallbackRunner(bootEndMapper.activity), new EmitterErrorConsumer(this, e)));
    }

}
