/*
 * Wraps an IdcCallback so that client enter, leave and data events arriving on binder threads are
 * queued and replayed on ThreadSwitchHandler's looper thread. The mClients set, guarded by
 * mLocker, filters events: enter is queued only for a new id, and leave and data only for a known
 * id. When a message is delivered, the handler checks the set again, so events overtaken by a
 * later leave or enter are dropped.
 */
package com.yunos.tv.alitvasr.lanconnector;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.yunos.tv.remotecontrol.aidl.IdcCallback;

import java.util.HashSet;

public class IdcDelegateClientListener extends IdcCallback.Stub {
	public static final String TAG = "IdcDelegate";

	public IdcCallback mUserListener;
	public HashSet<Integer> mClients = new HashSet<Integer>();
	private enum MsgType {
		client_enter, client_leave, client_data}
	/**
	 * Handler's no-argument constructor binds to the calling thread's looper, so create must run
	 * on a thread that has a Looper.
	 */
	public ThreadSwitchHandler mThreadSwitchHandler = new ThreadSwitchHandler(this);
	public Object mLocker = new Object();

	/**
	 * A null callback yields null rather than a delegate.
	 */
	public static IdcDelegateClientListener create(IdcCallback callback) {
		if(callback == null) return null;
		IdcDelegateClientListener delegator = new IdcDelegateClientListener();
		delegator.mUserListener = callback;
		return delegator;
	}

	private static class ThreadSwitchHandler extends Handler {
		public IdcDelegateClientListener mThis;

		public ThreadSwitchHandler(IdcDelegateClientListener listener) {
			mThis = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int cid = msg.what;
			// msg.what carries the cid and arg1 the MsgType ordinal set by the sending methods.
			MsgType msgType = MsgType.values()[msg.arg1];
			try {
			synchronized (mThis.mLocker) {
				boolean bClientExist = mThis.mClients.contains(cid);
				if (MsgType.client_enter == msgType) {
					// An enter is passed on only if the cid has not left in the meantime.
					if(bClientExist) mThis.mUserListener.onClientEnter(cid);
				} else if(MsgType.client_leave == msgType) {
					// A leave is passed on only if the cid has not re-entered before delivery.
					if(!bClientExist) mThis.mUserListener.onClientLeave(cid);
				} else if(MsgType.client_data == msgType) {
					if(bClientExist) mThis.mUserListener.onClientData(cid, (byte[])msg.obj);
				} else {
					Log.e(TAG, "invalid msg type");
				}
			}
			} catch (RemoteException e) {
				Log.e(TAG, "cid: " + msg.what +", msg: " + msgType + ", exception: "  + e.toString());
			}
		}
	}

	@Override
	public void onClientEnter(int cid) {
		synchronized (mLocker) {
			if(mClients.add(cid)) {
				Message msg = mThreadSwitchHandler.obtainMessage(cid);
				msg.arg1 = MsgType.client_enter.ordinal();
				mThreadSwitchHandler.sendMessage(msg);
			}
		}

	}

	@Override
	public void onClientLeave(int cid) {
		synchronized (mLocker) {
			if(mClients.remove(cid)) {
				// Drops every queued enter and data message for this cid, because what is the cid.
				// So enter(7), data(7), leave(7) in quick succession reach the user only as
				// onClientLeave(7).
				mThreadSwitchHandler.removeMessages(cid);
				Message msg = mThreadSwitchHandler.obtainMessage(cid);
				msg.arg1 = MsgType.client_leave.ordinal();
				mThreadSwitchHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onClientData(int cid, byte[] data) {
		synchronized (mLocker) {
			// Data from a cid that never entered, or has already left, is dropped.
			if(mClients.contains(cid)) {
				Message msg = mThreadSwitchHandler.obtainMessage(cid);
				msg.arg1 = MsgType.client_data.ordinal();
				msg.obj = data;
				mThreadSwitchHandler.sendMessage(msg);
			}
		}
	}
}
