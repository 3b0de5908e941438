/*
 * Binds the service as a client app would and drives the voice interface through the binder, with
 * a faked calling uid and package so the service sees the client as the caller. The first test
 * registers a client callback and feeds a talk through an input device obtained from getService.
 * It then checks the status updates, the audio and context handed to the core, and the command
 * round trip until the callback is unregistered. The second test checks that TTS with a callback
 * is accepted only for the app on top, and that its start and stop reach the callback.
 */
package com.alibaba.ailabs.geniesdk.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.alibaba.ailabs.geniesdk.NativeService;
import com.yunos.tv.alitvasr.IAliTVASR;
import com.yunos.tv.alitvasr.IAliTVASRCallback;
import com.yunos.tv.alitvasr.IAliTVASRTTSCallback;
import com.yunos.tv.alitvasr.IInputDevice;
import com.yunos.tv.alitvasr.RemoteBinder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A client app binds NativeService and uses the voice service across the process boundary. */
@RunWith(RobolectricTestRunner.class)
public class AliTVASRBinderTest {
    private static final String CLIENT = "com.example.client";
    private static final int CLIENT_UID = 10123;

    private final Application app = RuntimeEnvironment.getApplication();
    private AiLabsCore core;
    private IAliTVASR asr;

    @Before
    public void bind() {
        core = AiLabsCore.getInstance();
        NativeService service = Robolectric.buildService(NativeService.class).create().get();
        // Only the voice service action binds; any other intent gets null.
        assertNull(service.onBind(new Intent("com.example.other")));
        // The stub is wrapped in RemoteBinder before asInterface, so the test reaches the
        // interface as a client across the process boundary would.
        asr = IAliTVASR.Stub.asInterface(new RemoteBinder(
                (IAliTVASR.Stub) service.onBind(new Intent("com.yunos.tv.alitvasr.service"))));
        // The faked calling uid is mapped to the CLIENT package name, so lookups of the caller
        // resolve to the client.
        ShadowBinder.setCallingUid(CLIENT_UID);
        shadowOf(app.getPackageManager()).setNameForUid(CLIENT_UID, CLIENT);
    }

    /**
     * Makes packageName the only running task, as both top and base activity, so checks of which
     * app is in front see it.
     */
    private void onTop(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void clientFollowsATalkFedByItsOwnRecorderAndHandlesItsCommand() throws Exception {
        List<String> statuses = new ArrayList<>();
        List<Bundle> asked = new ArrayList<>();
        IAliTVASRCallback.Stub client = new IAliTVASRCallback.Stub() {
            @Override public Bundle getSceneInfo(Bundle data) { return null; }

            @Override
            public String getAppContextData(String data) {
                // The context value later appears in clientContext, and the secretKey in the app
                // info JSON built beside it.
                return "{\"version\":1,\"context\":\"page=2\",\"secretKey\":\"k1\"}";
            }

            @Override
            public Bundle asrToClient(int id, Bundle data) {
                Bundle answer = new Bundle();
                // Answers true only to the foreground question and false to any other id.
                answer.putBoolean("is_foreground", id == NativeClientCallback.ID_IS_FOREGROUND);
                return answer;
            }

            @Override
            public void onASRStatusUpdate(Bundle status) {
                statuses.add(status.getString("status") + (status.containsKey("volume") ? " " + status.getInt("volume") : ""));
            }

            @Override
            public Map handleASRCommand(Bundle asr) {
                asked.add(asr);
                Map<String, String> answer = new HashMap<>();
                // handled is true only when the bundle carries nlp, as the cloud command below
                // does.
                answer.put("handled", String.valueOf(asr.containsKey("nlp")));
                answer.put("spokenMessage", "playing");
                return answer;
            }
        };
        onTop(CLIENT);
        asr.registerCallback(CLIENT, client, false);
        // Registration is forwarded to the core with the package name and the flag.
        assertArrayEquals(new Object[]{CLIENT, false}, core.last("registerCallback"));
        Bundle format = new Bundle();
        format.putInt("inputType", 3);
        format.putBoolean("isNeedAsr", true);
        // getService(0, format) returns the binder of an input device through which the client
        // feeds its own recording.
        IInputDevice mic = IInputDevice.Stub.asInterface(asr.getService(0, format));

        // The talk is started on the core before the device records, and the id 3 is used for this
        // talk throughout.
        core.startTalk(3);
        byte[] pcm = {1, 2, 3, 4};
        assertEquals(0, mic.onStartRecord(3));
        mic.onFeed(pcm, pcm.length);
        mic.onVolume(40);
        // The streamed text leads to the first handleASRCommand call, whose bundle carries finish
        // set to "1".
        mic.onStream("play music", true, false);
        mic.onStopRecord();
        core.stopTalk(3);

        // The core received exactly the bytes that were fed, no more.
        assertArrayEquals(pcm, core.audio.toByteArray());
        // Statuses arrive in this order, with start_recognizing coming after the recording stops.
        assertEquals(Arrays.asList("start_recording", "volume_update 40", "stop_recording", "start_recognizing"), statuses);
        assertEquals("1", asked.get(0).getString("finish"));
        // clientContext holds the context string at index 1 and, at index 2, the app info JSON
        // built from the client's package and secretKey.
        Object[] context = core.last("clientContext");
        assertEquals("page=2", context[1]);
        JSONObject appInfo = new JSONObject((String) context[2]);
        assertEquals(CLIENT, appInfo.getString("packageName"));
        assertEquals("k1", appInfo.getString("secretKey"));

        // The cloud command reaches the callback with the dm JSON under the nlp entry's dm_result,
        // and the callback's answer map becomes the ClientReturn.
        ClientReturn result = core.cloudClientCommand(CLIENT, "play music", "{\"dm\":1}", null, null);
        assertEquals(1, new JSONObject(asked.get(1).getString("nlp")).getJSONObject("dm_result").getInt("dm"));
        assertTrue(result.isHandled);
        assertEquals("playing", result.spokenMessage);
        asr.unregisterCallback(CLIENT);
        // Once the callback is unregistered, a cloud command for the client gives null.
        assertNull(core.cloudClientCommand(CLIENT, "play music", null, null, null));
    }

    @Test
    public void ttsOfTheAppOnTopReportsStartAndStopToItsCallback() throws Exception {
        List<String> heard = new ArrayList<>();
        IAliTVASRTTSCallback.Stub callback = new IAliTVASRTTSCallback.Stub() {
            @Override public void onTtsStart(String text) { heard.add("start " + text); }
            @Override public void onTtsStop() { heard.add("stop"); }
            @Override public void onException(String code) { heard.add("error " + code); }
        };
        onTop("com.example.other");
        // Refused while another app is on top, and no TTS is played.
        assertFalse(asr.playTTSWithCallback("hello", callback));
        assertNull(core.last("playTts"));

        onTop(CLIENT);
        assertTrue(asr.playTTSWithCallback("hello", callback));
        // The player reports the TTS as MediaOutputBridge does: playing, then complete.
        core.notifyState(10, 1);
        core.notifyState(10, 6);
        // The main looper is drained so the callback's start and stop have run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start hello", "stop"), heard);

        // Empty text is refused even for the app on top.
        assertFalse(asr.playTTSWithCallback("", callback));
        assertTrue(asr.playTTS("bye"));
        asr.stopTTS();
        // stopTTS passes the core's current TTS id on to stopTts.
        assertArrayEquals(new Object[]{core.ttsId}, core.last("stopTts"));
    }
}
