package analytics;

import android.content.Context;

import com.toyl.utils.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the analytics SDK that the app's watch-time statistics report to (none can be had
 * here): it only records each event, with its value or its parameters, and logs it; nothing is
 * sent anywhere.
 */
public final class Analytics {

    private static final List<String> EVENTS = new ArrayList<>();

    private Analytics() {
    }

    public static void onEvent(Context context, String eventId, String value) {
        record(eventId + " " + value);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        record(eventId + " " + new TreeMap<>(params));
    }

    /** The events recorded so far, oldest first, as "eventId value" or "eventId {params}". */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    private static synchronized void record(String event) {
        Log.i("analytics: " + event);
        EVENTS.add(event);
    }
}
