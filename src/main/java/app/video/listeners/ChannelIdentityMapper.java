/*
 * A map step that passes the channel it receives downstream as the same object.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Function;

public class ChannelIdentityMapper implements Function<Channel, Channel> {

    public final VideoActivity activity;

    public ChannelIdentityMapper(final VideoActivity activity) {
        this.activity = activity;
    }

    /** The picked channel is the tree's own, as ChannelListViewModel.switchChannel takes it. */
    @Override
    public Channel apply(final Channel channel) {
        // No copy or lookup is made, so later changes to this channel object are seen downstream.
        return channel;
    }

}
