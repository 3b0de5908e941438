/*
 * Assembles TTS audio that arrives in chunks into files named after their sequence number, and
 * maps each sequence number to a ready file path or a text string. Chunks are written with
 * appendData, then appendDataFinish registers the file, and getTtsPath hands it out once.
 * Playback, stopping and volume go to the TtsEngine given to setTtsEngine, which must be called
 * before those methods because they dereference engine. Completion from the engine is forwarded to
 * MediaOutputBridge.
 */
package com.alibaba.ailabs.custom.audio;

import com.alibaba.ailabs.custom.util.FileUtil;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.SystemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class TtsManager implements ITtsListener {

    public static TtsManager Instance = null;
    /**
     * Values are either file paths or text from putTtsText. clearAll treats every value as a path.
     */
    public HashMap<Integer, String> ttsList = new HashMap<>();
    public TtsEngine engine;

    public boolean isReceiving;
    /**
     * Set when the instance is built. The trailing slash lets file names be appended directly.
     */
    public String mTtsFolder = SystemInfo.getContext().getFilesDir() + "/";

    public static TtsManager getInstance() {
        if (null == Instance) {
            synchronized (AudioController.class) {
                if (null == Instance) {
                    Instance = new TtsManager();
                }
            }
        }
        return Instance;
    }

    @Override
    public void onTtsBegin() {

    }

    @Override
    public void onTtsComplete() {
        MediaOutputBridge.getInstance().onTtsCompleted();
    }

    @Override
    public void onTtsInterrupt() {
    }

    /**
     * A third-party engine gets no files, and true is returned without writing. For example, two
     * chunks for sequence 7 both go into "7.tts": the first creates it and the second appends. Any
     * Throwable is printed and false is returned.
     */
    public boolean appendData(int sequenceNumber, byte[] data, int dataLength) {
        if (useThirdPartyTtsEngine()) {
            return true;
        }
        try {

            File ttsFile = new File(mTtsFolder + String.valueOf(sequenceNumber) + ".tts");
            FileOutputStream stream;
            if (ttsFile.exists()) {
                stream = new FileOutputStream(ttsFile, true);
            } else {
                ttsFile.createNewFile();
                stream = new FileOutputStream(ttsFile);
            }
            isReceiving = true;
            try {
                stream.write(data, 0, dataLength);
            } finally {
                stream.close();
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Registers the path only if some chunk created the file. isReceiving is cleared in the
     * finally block either way.
     */
    public void appendDataFinish(int sequenceNumber) {
        if (useThirdPartyTtsEngine())
            return;

        String path = mTtsFolder + String.valueOf(sequenceNumber) + ".tts";
        File ttsFile = new File(path);
        try {
            if (ttsFile.exists()) {
                LogUtils.d("TTS receive finish:" + path);
                ttsList.put(sequenceNumber, path);
            }
        } catch (Exception e) {
            LogUtils.e("appendDataFinish error, e=" + e);
        } finally {
            isReceiving = false;
        }
    }

    /**
     * Deletes only values that exist as files, then empties the map, so text entries are dropped
     * without touching disk.
     */
    public void clearAll() {
        for (Map.Entry<Integer, String> entry : ttsList.entrySet()) {
            String path = entry.getValue();
            File tts = new File(path);
            if (tts.exists()) {
                FileUtil.deleteFile(tts.getAbsolutePath());
            }
        }
        ttsList.clear();
    }

    /**
     * Removes the entry, so each path is returned once. An unknown id gives null.
     */
    public String getTtsPath(int sequenceId) {
        LogUtils.d("getTtsPath:" + sequenceId);
        return ttsList.remove(sequenceId);
    }

    public int getVolume() {
        return engine.getVolume();
    }

    public boolean isReceivingTtsAttachment() {
        return isReceiving;
    }

    public boolean isTtsPlaying() {
        return engine.isPlaying();
    }

    public void putTtsText(int sequenceId, String text) {
        ttsList.put(sequenceId, text);
    }

    /**
     * Registers this manager as the listener, so the engine's completion reaches onTtsComplete.
     */
    public void setTtsEngine(TtsEngine engine) {
        this.engine = engine;
        this.engine.setTtsListener(this);
    }

    public void setVolume(int volume) {
        engine.setVolume(volume);
    }

    public int startTts(String text, boolean playAfterTts) {
        int errCode = engine.startTts(text, playAfterTts);
        LogUtils.d("startTts->errCode=" + errCode);
        return errCode;
    }

    public int stopTts() {
        int errCode = engine.stopTts();
        LogUtils.d("stopTts->errCode=" + errCode);
        return errCode;
    }

    public boolean useThirdPartyTtsEngine() {
        return engine.isThirdParty();
    }

    public void setVolume(float leftChannelVolume, float rightChannelVolume) {
        engine.setVolume(leftChannelVolume, rightChannelVolume);
    }

    public int startTts(File ttsFile, boolean playAfterTts) {
        int errCode = engine.startTts(ttsFile, playAfterTts);
        LogUtils.d("startTts->errCode=" + errCode);
        return errCode;
    }
}
