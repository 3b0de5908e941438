/*
 * Error hook for a start-up step: it logs the error, raises the shared delay counter that
 * RetryDelayPredicate sleeps on, and shows the new wait on the boot screen.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicInteger;

public class RetryNoticeConsumer implements Consumer<Throwable> {

    public final VideoActivity activity;

    public final AtomicInteger delaySeconds;

    public final String message;

    public RetryNoticeConsumer(final VideoActivity activity, final AtomicInteger delaySeconds, final String message) {
        this.activity = activity;
        this.delaySeconds = delaySeconds;
        this.message = message;
    }

    /** A step of the start failed: the wait before its retry grows by a second, up to 10 s, and is shown. */
    @Override
    public void accept(final Throwable e) {
        Log.t(e);
        // Capped at 10: a counter that starts at 0 gives waits of 1, 2, and so on up to 10 s, and
        // then stays at 10.
        int seconds = Math.min(delaySeconds.get() + 1, 10);
        delaySeconds.set(seconds);
        // The text is the message, then the seconds, then a fixed suffix.
        activity.bootAdFragment.showLoadingInfo(message + seconds + "秒后重试");
    }

}
