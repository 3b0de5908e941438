/*
 * Retry predicate that always allows one more attempt, after sleeping for the delay held in the
 * shared counter that RetryNoticeConsumer raises on each failure.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Predicate;

import java.util.concurrent.atomic.AtomicInteger;

public class RetryDelayPredicate implements Predicate<Throwable> {

    public final VideoActivity activity;

    public final AtomicInteger delaySeconds;

    public RetryDelayPredicate(final VideoActivity activity, final AtomicInteger delaySeconds) {
        this.activity = activity;
        this.delaySeconds = delaySeconds;
    }

    /** Waits the shown delay (on the io thread), then retries, as often as it takes. */
    @Override
    public boolean test(final Throwable e) throws InterruptedException {
        // Seconds to milliseconds as a long: a delay of 3 sleeps for 3000 ms.
        Thread.sleep(delaySeconds.get() * 1000L);
        return true;
    }

}
