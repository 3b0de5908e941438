/*
 * Updates the menu and the info banner when the playing source index changes; the source count
 * comes from the current channel's list of streams.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;
import com.teldefen.newlive.view.fragment.InfoFragment;

import io.reactivex.functions.Consumer;

public class SourceIdConsumer implements Consumer<Integer> {

    public final VideoActivity activity;

    public SourceIdConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    /** The source (stream) now playing, in the menu and as "源 n/count" in the info banner. */
    @Override
    public void accept(final Integer index) {
        activity.menuFragment.setSourceIndex(index);
        Channel channel = activity.channelListViewModel.getCurChannel().blockingGet();
        // A missing channel or stream list counts as 0 sources. The index starts at 0 but is shown
        // from 1: index 1 of 3 streams shows source 2 of 3.
        InfoFragment.setSourceCount(activity.infoFragment, channel == null || channel.getStreams() == null ? 0 : channel.getStreams().size());
        activity.infoFragment.setSourceInfo(index + 1);
    }

}
