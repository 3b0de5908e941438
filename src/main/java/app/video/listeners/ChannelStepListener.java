/*
 * A callback that turns a step request into ChannelListViewModel.switchChannel, passing its
 * Boolean through, so the view model decides which way true steps.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;
import com.toyl.utils.rx.ParamRunnable;

public class ChannelStepListener implements ParamRunnable<Boolean> {

    public final VideoActivity activity;

    public ChannelStepListener(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(Boolean next) {
        activity.channelListViewModel.switchChannel(next);
    }

}
