/*
 * Logs events only; parameter maps are copied into a TreeMap, so they are logged sorted by key.
 */
package analytics;

import android.content.Context;

import com.toyl.utils.log.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the analytics SDK that the app's watch-time statistics report to (none can be had
 * here): it only logs each event, with its value or its parameters; nothing is sent anywhere.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void onEvent(Context context, String eventId, String value) {
        Log.i("analytics: " + eventId + " " + value);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.i("analytics: " + eventId + " " + new TreeMap<>(params));
    }
}
