/*
 * Filter that passes a channel only when it is not the one playing now, checked against the view
 * model's current channel.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Predicate;

public class NotPlayingPredicate implements Predicate<Channel> {

    public final VideoActivity activity;

    public NotPlayingPredicate(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(final Channel channel) {
        // Compared by reference, so an equal but distinct Channel object still passes; blockingGet
        // waits on the calling thread.
        return channel != activity.channelListViewModel.getCurChannel().blockingGet();
    }

}
