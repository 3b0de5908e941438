/*
 * Filter on channel picks that passes only while the activity reports no recent switch, so a pick
 * that arrives during a category change is not acted on.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Predicate;

public class RecentSwitchPredicate implements Predicate<Channel> {

    public final VideoActivity activity;

    public RecentSwitchPredicate(final VideoActivity activity) {
        this.activity = activity;
    }

    /** Drops picks made within 1 s of a category change or while the panel is being positioned. */
    @Override
    public boolean test(final Channel channel) {
        return !activity.isRecentlySwitched();
    }

}
