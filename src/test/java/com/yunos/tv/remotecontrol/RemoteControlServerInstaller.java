/*
 * Makes RemoteControlServer reachable through bindService under Robolectric. install registers the
 * server's package with the shadow package manager and maps its bind intent to a RemoteBinder that
 * wraps a new server. restart installs again before telling the bound connections that the service
 * disconnected, so any rebind they attempt already lands on the new server.
 */
package com.yunos.tv.remotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;

import com.yunos.tv.alitvasr.RemoteBinder;

/**
 * Installs the remote-control server stand-in under Robolectric: its package is known to the
 * package manager and a bind of its service reaches a RemoteControlServer, as from another process.
 */
public final class RemoteControlServerInstaller {

    private RemoteControlServerInstaller() {
    }

    public static RemoteControlServer install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = RemoteControlServer.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        RemoteControlServer server = new RemoteControlServer();
        // A later install replaces this mapping, so every bind after it reaches the latest server.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(RemoteControlServer.bindIntent(),
                RemoteControlServer.SERVICE, new RemoteBinder(server));
        return server;
    }

    /** The server app restarts: its bound connections hear that it died, and the next bind reaches a new server. */
    public static RemoteControlServer restart(Application app) {
        RemoteControlServer server = install(app);
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(RemoteControlServer.SERVICE);
        }
        return server;
    }
}
