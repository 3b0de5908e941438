/*
 * Final error hook for start-up: logs the throwable and shows the fixed message on the boot
 * screen, with no countdown, unlike RetryNoticeConsumer.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class StartFailureConsumer implements Consumer<Throwable> {

    public final VideoActivity activity;

    public final String message;

    public StartFailureConsumer(final VideoActivity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    /** The start gave up: the boot screen says why. */
    @Override
    public void accept(final Throwable e) {
        Log.t(e);
        activity.bootAdFragment.showLoadingInfo(message);
    }

}
