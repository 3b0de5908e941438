/*
 * Builds the upgrade-check URL from a server host by joining fixed path segments with the device
 * id.
 */
package app.video.listeners;

import android.text.TextUtils;

import com.teldefen.newlive.App;
import com.teldefen.newlive.view.VideoActivity;
import com.toyl.utils.date.SimpleDateUtils;
import com.toyl.utils.http.UrlBuilder;

import app.device.DeviceIdentity;

import io.reactivex.functions.Function;

public class UpgradeUrlBuilder implements Function<String, String> {

    public final VideoActivity activity;

    public UpgradeUrlBuilder(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(String upgradeServer) {
        // Only the device id varies. Example: id X gives
        // /liveplay/upgrade/4.0/com.example.jine/X/97.json.
        String path = TextUtils.concat(
                "/liveplay/upgrade/4.0",
                "/",
                "com.example.jine",
                "/",
                DeviceIdentity.getId(App.get()),
                "/",
                String.valueOf(97),
                ".json").toString();

        // The URL always uses plain http, and the tm query parameter holds the current millis from
        // getFixTimeMillis, so each call produces a different URL.
        return new UrlBuilder()
                .scheme("http")
                .server(upgradeServer)
                .path(path)
                .addParam("tm", String.valueOf(SimpleDateUtils.getFixTimeMillis()))
                .build();
    }

}
