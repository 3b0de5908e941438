/*
 * Runs once a channel has been watched for a set time and reports an analytics event under
 * eventId; channelName goes either as the value itself or into params under the key channel.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import analytics.Analytics;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class WatchTimeRecorder implements Consumer<Long> {

    public final VideoActivity activity;

    public final HashMap<String, String> params;

    public final String channelName;

    public final String eventId;

    public WatchTimeRecorder(final VideoActivity activity, final HashMap<String, String> params, final String channelName, final String eventId) {
        this.activity = activity;
        this.params = params;
        this.channelName = channelName;
        this.eventId = eventId;
    }

    /** The channel has been watched this long: an analytics event with its name, or with params naming it. */
    @Override
    public void accept(final Long tick) {
        if (params == null) {
            Analytics.onEvent(activity, eventId, channelName);
        } else {
            // Writes into the caller's own map, so the caller sees the channel key afterwards.
            params.put("channel", channelName);
            Analytics.onEvent(activity, eventId, params);
        }
    }

}
