/*
 * A flat-map step that starts the channel tree load for the given live server through
 * ChannelListViewModel.loadChannels and passes on its Boolean observable.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ChannelTreeLoader implements Function<String, ObservableSource<Boolean>> {

    public final VideoActivity activity;

    public ChannelTreeLoader(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<Boolean> apply(final String liveServer) {
        return activity.channelListViewModel.loadChannels(liveServer);
    }

}
