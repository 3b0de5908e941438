/*
 * Hands a channel that was looked up by name to the activity's channel callback, so a request by
 * name ends on the same path as a request by id.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class NamedChannelConsumer implements Consumer<Channel> {

    public final VideoActivity activity;

    public NamedChannelConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    /** The channel found by name goes the way of the other requests (ChannelLoader). */
    @Override
    public void accept(final Channel channel) {
        // With no callback set, the channel is dropped and not kept for later.
        if (activity.channelCallback != null) {
            activity.channelCallback.run(channel);
        }
    }

}
