/*
 * A flat-map step from a channel name to the observable that the activity's ChannelListViewModel
 * returns for it. Matching and the case of an unknown name are left to the view model.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ChannelByNameMapper implements Function<String, ObservableSource<Channel>> {

    public final VideoActivity activity;

    public ChannelByNameMapper(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<Channel> apply(final String channelName) {
        return activity.channelListViewModel.findChannelByName(channelName);
    }

}
