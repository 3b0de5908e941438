/*
 * Carries an ASR module name and a payload string as the JSON object {asr_name, asr_data} for the
 * remote-control packet layer, and parses that shape back. To send, pre_encode must run first to
 * fill mBytePackage. After that, length reports its size and encode copies it into the caller's
 * buffer. decode fills the two fields from received bytes.
 */
package com.yunos.tv.alitvasr.lanconnector;

import android.util.Log;

import com.yunos.tv.remotecontrol.packet.ModuleListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ASRDataPacket extends ModuleListener.Stub {
	public static final String TAG = "ASRDataPacket";
	public static final String ASR_NAME = "asr_name";
	public static final String ASR_DATA = "asr_data";

	public String mASRName;
	public String mData; 
	public byte[] mBytePackage;


	public ASRDataPacket(){
		
	}

	public ASRDataPacket(String asrName, byte[] data){
		mASRName = asrName;
		// Uses the platform default charset; data must be non-null.
		mData = new String(data);
	}

	@Override
	public boolean decode(byte[] buf) {
		Log.d(TAG,"decode, buf="+buf);
		if(null != buf && buf.length > 0){
			String jsonStr = new String(buf);
			Log.d(TAG, "decode, jsonStr=" + jsonStr);
			try {
				JSONObject rootObj = new JSONObject(jsonStr);
				// getString throws when a key is missing, so decode returns false; mASRName may
				// already be set if only asr_data was absent.
				mASRName = rootObj.getString(ASR_NAME);
				mData = rootObj.getString(ASR_DATA);
				Log.d(TAG, "decode, mAsrName:"+ mASRName + ", mData:" + mData);
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}

	}

	@Override
	public void encode(byte[] buf) {
		int length = length();
		// buf must hold at least length() bytes; before pre_encode the length is 0 and nothing is
		// copied.
		for(int i = 0; i < length; i++) buf[i] = mBytePackage[i];
		Log.d(TAG,"encode, buf="+buf);
	}
	
	@Override
	public int length() {
		int length = 0;
		if(mBytePackage != null) {
			length = mBytePackage.length;
			Log.d(TAG, "length: " + length);
		}
		return length;
	}

	@Override
	public void pre_encode() {
		Log.d(TAG, "pre_encode, " + " mData:" + mData);
		JSONObject rootObj = new JSONObject();
		try {
			// org.json drops a key whose value is null, so a packet built with a null name or data
			// fails decode on the receiving side.
			rootObj.put(ASR_NAME, mASRName);
			rootObj.put(ASR_DATA, mData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = rootObj.toString();
		if (null != json) {
			mBytePackage = json.getBytes();
		}
		Log.d(TAG, "pre_encode, jsonStr=" + json);
		
	}
	@Override
	public String toString(){
		return ASR_NAME + " = " + mASRName + ", " + ASR_DATA + " = " + mData;
	}
}
