/*
 * Sets the shadow ConnectivityManager's active network and checks the single-value stream returned
 * by NetworkChecker.check. A connected network emits true and completes. No active network, or a
 * disconnected one, ends the stream in an IOException.
 */
package app.video.net;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {

    private static ConnectivityManager manager() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void connectedNetworkGivesTrue() {
        // The stream must emit exactly one value, true, and then complete.
        shadowOf(manager()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        NetworkChecker.check().test().assertResult(true);
    }

    @Test
    public void noOrDisconnectedNetworkIsAnError() {
        // A null active network models a device with no network at all.
        shadowOf(manager()).setActiveNetworkInfo(null);
        // check() is called again after each change, so it reads the state that was just set.
        NetworkChecker.check().test().assertError(IOException.class);

        shadowOf(manager()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        NetworkChecker.check().test().assertError(IOException.class);
    }
}
