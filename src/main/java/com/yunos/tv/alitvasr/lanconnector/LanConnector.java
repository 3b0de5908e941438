/*
 * Adapts the Genie SDK ILanConnector interface to RemoteASRServer. start creates the server once,
 * registers this object for its events and uses it as the send target; stop stops it. Both do
 * nothing unless hasTvAssistant finds the remote-control server package. Outgoing strings become
 * bytes sent under a module name that defaults to ASR_MODULE_NAME. Incoming state changes and
 * packets become calls on the IReceiveListener given to setReceiveListener.
 */
package com.yunos.tv.alitvasr.lanconnector;

import android.content.Context;
import android.util.Log;

import com.alibaba.ailabs.geniesdk.lan.ILanConnector;
import com.alibaba.ailabs.geniesdk.lan.IReceiveListener;
import com.yunos.tv.alitvasr.utils.PkgUtil;

public class LanConnector implements ILanConnector,IVCServerDataReceiveListener {
	public  final static String TAG = "LanConnector";
	public Context mContext;
	public IVCServerDataSendListener mIVCServerDataSendListener;	
	public RemoteASRServer mRemoteASRServer = null;
	
	public IReceiveListener mReceiveListener;


	public LanConnector(Context context) {
		mContext = context;
	}

	private boolean hasTvAssistant() {
		return PkgUtil.getPkgInfo(mContext, "com.yunos.tv.app.remotecontrolserver") != null;
	}
	
	private void startRemoteVCServer() {
		Log.d(TAG, "startRemoteVCServer, mRemoteASRServer:" + mRemoteASRServer);
		// The server is created once and reused across later stop and start calls.
		if(mRemoteASRServer == null) {
			mRemoteASRServer = new RemoteASRServer(mContext);
			mRemoteASRServer.setVCServerDataReceiveListener(this);
		}
		Log.d(TAG, "startRemoteVCServer, to start remote server:" + mRemoteASRServer);
		mRemoteASRServer.start();
	}
	
		@Override
		public void start() {
			Log.d(TAG, "start");
			// Without the package, the send listener stays null and both send methods do nothing.
			if(hasTvAssistant()) {
			   //start remote VC server
				startRemoteVCServer();
				//listen send data
				setIVCServerDataSendListener(mRemoteASRServer);
				}
		}
		
		@Override
		public void stop() {
			Log.d(TAG, "stop");
			if(hasTvAssistant()) {
				if(mRemoteASRServer != null)
					mRemoteASRServer.stop();
			}
		}
		
		@Override
		public void setReceiveListener(IReceiveListener listener) {
			mReceiveListener=listener;
		}
	@Override
	public void onBroadcastPackageToClient(String module, String data) {
		Log.d(TAG, "onBroadcastPackageToClient: data = " + data + " ;commandType = " + module);
		try {
			if(null != mIVCServerDataSendListener) {
				byte[] bytes =data .getBytes();
				// A null or empty module falls back to ASR_MODULE_NAME, the name
				// BaseRemoteASRServer accepts on incoming data; a null data string throws, and the
				// exception is caught below.
				mIVCServerDataSendListener.onBroadcastPackageToClient((module == null || module.length() <= 0) ? BaseRemoteASRServer.ASR_MODULE_NAME : module,bytes);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClientStateChanged(final int cid,final  int state,int clientCount) {
		Log.i(TAG,"state = "+state + ";cid = "+cid);
		if (mReceiveListener!=null){
			// States other than online and offline are ignored.
			if (state==BaseRemoteASRServer.CLIENT_ONLINE){
				mReceiveListener.onClientEnter(cid);
			}else if (state==BaseRemoteASRServer.CLIENT_OFFLINE){
				mReceiveListener.onClientLeave(cid);
			}
		}
	}
	
	@Override
	public void onReceivePackageFromClient(byte[] data, int cid) {
		// Decoded with the default charset, like the getBytes calls on the sending side.
		String dataString = new String(data);
		Log.i(TAG,"onReceivePackage,dataString = "+dataString);
		if (mReceiveListener!=null){
              mReceiveListener.onClientData(cid, dataString);
		}
	}
	
	@Override
	public void onSendPackageToClient(String commandType, String data, int cid) {
		Log.d(TAG, "sendPackageToClient: data = " + data + " ;cid = " + cid);
		try {
			if(null != mIVCServerDataSendListener) {
				byte[] bytes = data.getBytes();
				// Same module fallback as the broadcast, but the bytes go only to the client cid.
				mIVCServerDataSendListener.onSendPackageToClient(
							(commandType == null || commandType.length() <= 0) ? BaseRemoteASRServer.ASR_MODULE_NAME : commandType, 
							bytes, cid);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setIVCServerDataSendListener(IVCServerDataSendListener listener) {
		mIVCServerDataSendListener=listener;
		
	}
}
