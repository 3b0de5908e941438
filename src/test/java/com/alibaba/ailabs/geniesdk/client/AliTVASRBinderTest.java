package com.alibaba.ailabs.geniesdk.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alibaba.ailabs.geniesdk.record.IRecorderListener;
import com.alibaba.ailabs.geniesdk.record.ThirdRecorder;
import com.alibaba.ailabs.geniesdk.record.WakeUpInfo;
import com.yunos.tv.alitvasr.IAliTVASRCallback;
import com.yunos.tv.alitvasr.IInputDevice;
import com.yunos.tv.alitvasr.RemoteBinder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AliTVASRBinderTest {

    @Test
    public void clientCallbackAndInputDeviceAnswerThroughProxies() throws Exception {
        Bundle[] seen = new Bundle[1];
        IAliTVASRCallback.Stub client = new IAliTVASRCallback.Stub() {
            @Override public String getAppContextData(String data) { return null; }
            @Override public Bundle asrToClient(int id, Bundle data) { return null; }
            @Override public Bundle getSceneInfo(Bundle data) { return null; }
            @Override public void onASRStatusUpdate(Bundle status) { }

            @Override
            public Map handleASRCommand(Bundle asr) {
                seen[0] = asr;
                Map<String, String> answer = new HashMap<>();
                answer.put("handled", "true");
                answer.put("spokenMessage", "playing");
                return answer;
            }
        };
        NativeClientCallback callback = new NativeClientCallback(
                IAliTVASRCallback.Stub.asInterface(new RemoteBinder(client)), RuntimeEnvironment.getApplication());

        ClientReturn result = callback.handleCommand("play music", "{\"dm\":1}", null, null);
        assertEquals("play music", seen[0].getString("asr"));
        assertEquals(1, new JSONObject(seen[0].getString("nlp")).getJSONObject("dm_result").getInt("dm"));
        assertTrue(result.isHandled);
        assertEquals("playing", result.spokenMessage);
        assertNull(result.errorCode);

        ThirdRecorder recorder = new ThirdRecorder(3, 0, true, 16000, 1, 2);
        Object[] fed = new Object[3];
        recorder.setListener(new IRecorderListener() {
            @Override public void onStream(int inputType, String text, boolean isLast, boolean isError) { }
            @Override public void onVolume(int inputType, int volume) { }
            @Override public int onError(int inputType, int error) { return 0; }
            @Override public int onStartRecord(int inputType, WakeUpInfo info) { return 0; }
            @Override public int onStopRecord(int inputType) { return 0; }

            @Override
            public int onRecordData(int inputType, byte[] data, int size) {
                fed[0] = inputType;
                fed[1] = data;
                fed[2] = size;
                return size / 2;
            }
        });
        IInputDevice device = IInputDevice.Stub.asInterface(new RemoteBinder(recorder));
        byte[] pcm = {1, 2, 3, 4};

        assertEquals(2, device.onFeed(pcm, 4));
        assertEquals(3, fed[0]);
        assertArrayEquals(pcm, (byte[]) fed[1]);
        assertEquals(4, fed[2]);
    }
}
