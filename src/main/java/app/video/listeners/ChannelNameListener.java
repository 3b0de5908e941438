/*
 * A callback that hands a channel name string to the activity's loadChannelFromString, for code
 * that reports names through a ParamRunnable.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;
import com.toyl.utils.rx.ParamRunnable;

public class ChannelNameListener implements ParamRunnable<String> {

    public final VideoActivity activity;

    public ChannelNameListener(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(String channelName) {
        activity.loadChannelFromString(channelName);
    }

}
