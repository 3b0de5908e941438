/*
 * Error consumer for the channel-pick stream that only logs the throwable through Log.t; the
 * stream itself still terminates on that error.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class ChannelPickErrorLogger implements Consumer<Throwable> {

    public final VideoActivity activity;

    public ChannelPickErrorLogger(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Throwable e) {
        Log.t(e);
    }

}
