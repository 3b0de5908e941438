/*
 * Filter that lets a channel through only when it is not null, so later steps in the activity's
 * streams never get a null channel.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Predicate;

public class NonNullChannelPredicate implements Predicate<Channel> {

    public final VideoActivity activity;

    public NonNullChannelPredicate(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(final Channel channel) {
        return channel != null;
    }

}
