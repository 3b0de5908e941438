/*
 * Reads the build's distribution tag from the manifest at run time; a missing package record,
 * missing meta-data or empty value all fall back to DEFAULT_CHANNEL, so callers always get a
 * non-empty string.
 */
package app.video.live.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.toyl.utils.log.Log;

/**
 * The distribution channel of this build ("sdl", "saidimei", "dalsaria", ...): the manifest's
 * application meta-data DISTRIBUTION_CHANNEL, "official" when it has none.
 */
public final class DistributionUtils {

    public static final String META_DATA_KEY = "DISTRIBUTION_CHANNEL";
    public static final String DEFAULT_CHANNEL = "official";

    private DistributionUtils() {
    }

    public static String getChannel(Context context) {
        try {
            // Without GET_META_DATA, metaData is returned as null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String channel = metaData == null ? null : metaData.getString(META_DATA_KEY);
            return channel == null || channel.isEmpty() ? DEFAULT_CHANNEL : channel;
        } catch (PackageManager.NameNotFoundException e) {
            Log.t(e);
            return DEFAULT_CHANNEL;
        }
    }
}
