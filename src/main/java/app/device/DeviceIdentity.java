/*
 * getId reads the secure setting first and otherwise falls back to the preferences of LocalStore,
 * reading and writing the key device_id.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import app.video.data.local.LocalStore;

/**
 * The device's id as the servers know it: ANDROID_ID, or, where the system gives none, a random id
 * made once and kept in the local store.
 */
public final class DeviceIdentity {

    private DeviceIdentity() {
    }

    public static String getId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // isEmpty treats null and an empty string alike, so either case falls through to the
        // stored id.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences preferences = LocalStore.getInstance(context).getPreferences();
        id = preferences.getString("device_id", null);
        if (id == null) {
            // A UUID with its four dashes removed, which leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the in-memory preferences hold the value
            // at once, so a second call reads it back.
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
