/*
 * A map step that turns an id string into a Channel through ChannelListViewModel.findChannelById,
 * which gives null for an unknown id.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Function;

public class ChannelIdMapper implements Function<String, Channel> {

    public final VideoActivity activity;

    public ChannelIdMapper(final VideoActivity activity) {
        this.activity = activity;
    }

    /** The channel of the id; an unknown id keeps the current channel. */
    @Override
    public Channel apply(final String channelId) {
        Channel channel = activity.channelListViewModel.findChannelById(channelId);
        // The fallback blocks on getCurChannel until it yields, on whichever thread this mapper
        // runs.
        return channel != null ? channel : activity.channelListViewModel.getCurChannel().blockingGet();
    }

}
