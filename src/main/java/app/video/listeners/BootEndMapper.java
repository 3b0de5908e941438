/*
 * A flat-map step that replaces the incoming Boolean with a new BootEndSource-backed observable,
 * so the chain goes on only when the boot screen finishes; the Boolean's value is ignored.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class BootEndMapper implements Function<Boolean, ObservableSource<Boolean>> {

    public final VideoActivity activity;

    public BootEndMapper(final VideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Waits for the boot screen's end: its boot observable runs the visibility callback
     * (VisibilityCallbackRunner), which this source sets.
     */
    @Override
    public ObservableSource<Boolean> apply(final Boolean loaded) {
        return Observable.create(new BootEndSource(this));
    }

}
