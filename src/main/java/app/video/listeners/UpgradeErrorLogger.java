/*
 * Error sink for upgrade streams: each Throwable is passed to Log.t, and the stored activity is
 * never read.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class UpgradeErrorLogger implements Consumer<Throwable> {

    public final VideoActivity activity;

    public UpgradeErrorLogger(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable e) {
        Log.t(e);
    }

}
