/*
 * Tracks connected remote clients and passes their ASR messages on to an
 * IVCServerDataReceiveListener. Client ids are kept in a list guarded by mCliendLock, with the
 * most recently active client first. Enter and receive move an id to the front, and leave removes
 * it. Listener callbacks run after the lock is released and get the list size taken inside it.
 * onModuleEnter stores the module id both here and in Global.
 */
package com.yunos.tv.alitvasr.lanconnector;

import android.content.Context;
import android.util.Log;

import java.util.LinkedList;

public abstract class BaseRemoteASRServer implements IRemoteAsrServer {
	public static final String TAG 			= "BaseRemoteASRServer";
	public static final String ASR_MODULE_NAME 	= "com.yunos.tv.asr:etao";
	public static final int CLIENT_OFFLINE		= 0;
	public static final int CLIENT_ONLINE		= 1;

	public Context mContext;
	public int mModuleId = -1;

	/**
	 * Holds each id at most once, with the client most recently entered or heard from at the head.
	 */
	public LinkedList<Integer> mCliendList =  new LinkedList<Integer>();
	public Object mCliendLock = new Object();
	public IVCServerDataReceiveListener mVCServerDataReceiveListener;
	
	public BaseRemoteASRServer(Context context) {
		mContext = context.getApplicationContext();
	}

	public IVCServerDataReceiveListener getCServerDataReceiveListener() {
		return mVCServerDataReceiveListener;
	}

	public void onModuleEnter(int moduleId){
		mModuleId = moduleId;
		Global.mModuleId = moduleId;
	}

	public void onClientEnter(int cid){
		Log.d(TAG, "onClientEnter, cid=" + cid);
		IVCServerDataReceiveListener listener = getCServerDataReceiveListener();
		int cientCnt = 0;
		synchronized (mCliendLock) {
			// Removing first keeps a client that enters twice from being listed twice.
			mCliendList.remove(Integer.valueOf(cid));
			mCliendList.addFirst(cid);
			cientCnt = mCliendList.size();
		}
		// Runs outside the lock, with the count captured while the lock was held.
		if(null != listener) 
			listener.onClientStateChanged(cid, CLIENT_ONLINE, cientCnt);
	}

	public void onClientLeave(int cid){
		Log.d(TAG, "onClientLeave, cid=" + cid);
		IVCServerDataReceiveListener listener = getCServerDataReceiveListener();
		int cientCnt = 0;
		synchronized(mCliendLock){
			mCliendList.remove(Integer.valueOf(cid));
			cientCnt = mCliendList.size();
		}
		if(null != listener) 
			listener.onClientStateChanged(cid, CLIENT_OFFLINE, cientCnt);
	}

	public void onClientReceive(int cid, String asrName, String data){
		Log.d(TAG, "onClientReceive, cid="+cid+", asrName="+asrName+", data="+data);
		synchronized(mCliendLock){
			// Data from an unknown cid is logged, but the cid is still put at the front, so it
			// becomes tracked without an online callback.
			if(mCliendList.contains(Integer.valueOf(cid))){
				mCliendList.remove(Integer.valueOf(cid));
			}else{
				Log.e(TAG, "onClientReceive, no cid "+cid+", asrName="+asrName+", data="+data);
			}
			mCliendList.addFirst(cid);
		}
		IVCServerDataReceiveListener listener = getCServerDataReceiveListener();
		// Only a module name equal to ASR_MODULE_NAME, ignoring case, reaches the listener; other
		// names just refresh the client order.
		if (null != listener && ASR_MODULE_NAME.equalsIgnoreCase(asrName)) {
			listener.onReceivePackageFromClient(data.getBytes(), cid);
		}
	}
	
	@Override
	public int getModuleId() {
		return mModuleId;
	}

	@Override
	public void setVCServerDataReceiveListener(IVCServerDataReceiveListener listener) {
		mVCServerDataReceiveListener = listener;
		
	}

}
