/*
 * A flat-map step that asks ChannelListViewModel.switchChannel to make the given channel current
 * and continues with the observable it returns. Downstream therefore sees the view model's result
 * rather than the input channel.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ChannelSwitchMapper implements Function<Channel, ObservableSource<Channel>> {

    public final VideoActivity activity;

    public ChannelSwitchMapper(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<Channel> apply(final Channel channel) {
        return activity.channelListViewModel.switchChannel(channel);
    }

}
