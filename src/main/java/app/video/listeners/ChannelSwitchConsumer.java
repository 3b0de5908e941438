/*
 * Terminal consumer of picked channels. It calls the activity's switchChannelDelayed for each one,
 * leaving any delay and the start of playback to the activity.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class ChannelSwitchConsumer implements Consumer<Channel> {

    public final VideoActivity activity;

    public ChannelSwitchConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Channel channel) {
        activity.switchChannelDelayed(channel);
    }

}
