/*
 * Turns each emitted Channel into an observable of its ChannelIndexes, which the activity's
 * channel list view model looks up by channel number. The signature returns an inner
 * ObservableSource, which fits flatMap-style operators.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.ChannelIndexes;
import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ChannelIndexesMapper implements Function<Channel, ObservableSource<ChannelIndexes>> {

    public final VideoActivity activity;

    public ChannelIndexesMapper(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<ChannelIndexes> apply(Channel channel) {
        return VideoActivity.getChannelListViewModel(activity).getIndexes(channel.getNum());
    }

}
