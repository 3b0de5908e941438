/*
 * Wraps a one-shot connectivity check in an Observable so it fits retry chains: the check runs
 * again on each subscription, on the subscribing scheduler, and ends with either true or an
 * IOException.
 */
package app.video.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teldefen.newlive.App;

import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public final class NetworkChecker {

    private NetworkChecker() {
    }

    /**
     * Emits true when a network is connected; fails with an IOException when none is.
     */
    public static Observable<Boolean> check() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing ConnectivityManager is treated like no active network, so it gives the
                // same IOException and not a NullPointerException.
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    throw new IOException("No network connected");
                }
                return true;
            }
        });
    }
}
