/*
 * Reacts to each current-channel change of a VideoActivity. It updates the switch time, the
 * visible channel info, the menu, the statistics timers and the channel's layer overlay.
 */
package app.video.listeners;

import android.text.TextUtils;
import android.view.View;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;
import com.toyl.utils.date.SimpleDateUtils;

import io.reactivex.functions.Consumer;

public class CurrentChannelConsumer implements Consumer<Channel> {

    public final VideoActivity activity;

    public CurrentChannelConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Each new channel: its info banner with now and next, the menu's channel, the watch-time
     * statistics and the layer image that the channel names (none: the layer goes).
     */
    @Override
    public void accept(final Channel channel) {
        activity.lastChannelSwitchTime = SimpleDateUtils.getFixTimeMillis();
        activity.showChannelInfo(channel);
        activity.menuFragment.setChannel(channel);
        activity.startStatTimers(channel);
        // An empty or null layer disposes layerDisposable before hiding the view, so a layer load
        // started for the previous channel does not carry on.
        if (TextUtils.isEmpty(channel.getLayer())) {
            activity.dispose(activity.layerDisposable);
            activity.layerDraweeView.setVisibility(View.GONE);
        } else {
            activity.loadLayer(channel.getLayer());
        }
    }

}
