/*
 * A map step that strips leading and trailing whitespace from a channel name. A null name throws
 * NullPointerException, which ends the stream with an error.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Function;

public class ChannelNameTrimmer implements Function<String, String> {

    public final VideoActivity activity;

    public ChannelNameTrimmer(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(final String channelName) {
        return channelName.trim();
    }

}
