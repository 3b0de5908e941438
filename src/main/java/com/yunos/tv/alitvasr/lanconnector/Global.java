/*
 * Static values shared by the LAN connector classes: a Handler on the main looper, port and id
 * slots where -1 means unset, and the module id that BaseRemoteASRServer.onModuleEnter writes.
 */
package com.yunos.tv.alitvasr.lanconnector;

import android.os.Handler;
import android.os.Looper;

public class Global {
	public static final int RETRY_BIND_INTERVAL = 3000;
	public static Handler mHandler = new Handler(Looper.getMainLooper());
	public static int mPort = -1;
	public static int mModuleId = -1;
	public static final boolean enableUserId = false;
	public static String mUserId;
	public static int mNextIdcModuleID;
	public static int mNextIdcClientID;
}
