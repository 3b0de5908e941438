/*
 * Gate that lets a signal through only once enough time has passed since the last channel switch.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;
import com.toyl.utils.date.SimpleDateUtils;

import io.reactivex.functions.Predicate;

public class ElapsedTimePredicate implements Predicate<Boolean> {

    public final VideoActivity activity;

    public ElapsedTimePredicate(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(Boolean aBoolean) {
        // Strict 4500 ms threshold, and the boolean input is ignored. Example: a switch at 10000
        // and now at 14600 gives 4600, so the test passes; at 14500 it fails.
        return SimpleDateUtils.getFixTimeMillis() - VideoActivity.getLastChannelSwitchTime(activity) > 4500;
    }

}
