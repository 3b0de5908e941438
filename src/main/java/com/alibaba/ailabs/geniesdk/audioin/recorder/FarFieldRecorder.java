/*
 * Recorder whose capture is driven from outside: audio arrives through receiveVadData and text
 * through receiveTextSteam, and both go to the listener tagged with mInputType. A call to wakeup,
 * directly or through openMic, resets the VAD state and schedules the no-speech and timeout
 * checks. It also restarts the debug PCM files, starts a talk in AiLabsCore and stores the wake
 * word and type in wakeUpInfo, which startRecord later hands to the listener. start and stop only
 * notify the listener.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.util.Log;

import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.alibaba.ailabs.geniesdk.record.IRecorderListener;
import com.alibaba.ailabs.geniesdk.record.WakeUpInfo;
import com.alibaba.ailabs.geniesdk.util.LogUtils;

/**
 * 类描述：
 * <p>
 * 负责：
 * 1. 管理麦克风开关；
 * 2. 录音机的录音；
 * 3. 接受唤醒引擎唤醒事件，并关闭录音机；
 * 4. ASR超时或者ASR结果分发后，关闭录音机
 */

public abstract class FarFieldRecorder extends BaseRecorder {

    public IMicController micController;
    public WakeUpInfo wakeUpInfo = new WakeUpInfo();

    public FarFieldRecorder() {
        // Defaults: 16 kHz, mono, microphone source, 16-bit PCM.
        super(16000, 1, MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT, 15);
        wakeUpInfo.type = 0;
        wakeUpInfo.word = "ni hao tian mao";
    }


    public void setMicController(IMicController controller) {
        this.micController = controller;
    }

    public FarFieldRecorder(int frequence, int channelCount, int source, int format, int inputType) {
        super(frequence, channelCount, source, format, inputType);
        wakeUpInfo.type = 0;
        wakeUpInfo.word = "ni hao tian mao";
        wakeUpInfo.ctx = "";
        wakeUpInfo.id = "";
    }

    /**
     * 方向信息
     */
    @Override
    public void doa(int angle) {
        if (this.wakeupCallback != null) {
            this.wakeupCallback.onDoaResult(angle);
        }
    }

    @Override
    public int receiveVadData(byte[] audiodata) {
        // Without a listener the chunk is neither passed on, fed to VAD nor saved; the VAD file
        // stream is opened by wakeup when saveVadData is set.
        if (this.mRecorderListener != null) {
            this.mRecorderListener.onRecordData(this.mInputType, audiodata, audiodata.length);
            if (mEnableVAD) {
                mVADEngie.receiveVADBuffer(audiodata);
            }
            if (saveVadData) {
                writePcmData(vadPcmDos, audiodata);
            }
        }
        return -1;
    }


    @Override
    public void receiveTextSteam(String text, boolean isFinal) {
        if (this.mRecorderListener != null) {
            this.mRecorderListener.onStream(this.mInputType, text, isFinal, true);
        }
    }


    /**
     * Does nothing without a mic controller. The type is stored before the mic opens; wakeup then
     * gets angle -1, which keeps that type, and the stored wake word, which stays unchanged.
     */
    public void openMic(int type) {
        if (micController != null) {
            setWakeupType(type);
            if (micController.openMic()) {
                this.wakeup(-1, wakeUpInfo.word);
            }
        }
    }

    /**
     * 开启录音
     */
    @Override
    public boolean startRecord() {
        LogUtils.d(">>> startRecord is called <<<", this.getClass());
        if (this.mRecorderListener != null) {
            Log.d("miyang", "wakeuptype=" + wakeUpInfo.type);
            this.mRecorderListener.onStartRecord(this.mInputType, wakeUpInfo);
        }
        return true;
    }

    @Override
    public boolean stopRecord() {
        LogUtils.d(">>> stopRecord is called <<<", this.getClass());
        if (this.mRecorderListener != null) {
            this.mRecorderListener.onStopRecord(this.mInputType);
        }
        return true;
    }

    @Override
    public boolean wakeup(double angle, String text) {
        LogUtils.d(">>> wakeup is called <<<", this.getClass());
        if (this.mEnableVAD) {
            this.vadStatus = Constants.VAD_STATUS_BEFORE_START;
            this.vadHandler.removeCallbacksAndMessages(null);
            // Both checks are rescheduled on every wakeup: with the defaults, CAN_STOP fires after
            // 3000 ms and ends the session as no speech unless vadBegin ran by then, and TIMEOUT
            // fires after 10000 ms.
            this.vadHandler.sendEmptyMessageDelayed(Constants.VAD_STATUS_CAN_STOP, Constants.VAD_HOLD_TIME);
            this.vadHandler.sendEmptyMessageDelayed(Constants.VAD_STATUS_TIMEOUT, mVADEngie.getVadTimeout());
        }
        // Each wakeup restarts the debug files, replacing any previous raw.pcm or asr.pcm under
        // workPath.
        if (saveRawData) {
            startRawPcmSave(workPath + "/raw.pcm");
        }
        if (saveVadData) {
            startVadPcmSave(workPath + "/asr.pcm");
        }
        AiLabsCore aiLabsCore = AiLabsCore.getInstance();
        if (aiLabsCore == null) {
            LogUtils.e("AiLabsCore has not init!");
            // Returns false before starting a talk, and the VAD messages queued above stay
            // pending.
            return false;
        }
        aiLabsCore.startTalk(this.mInputType);
        // Only a positive angle resets the type to 0; openMic's -1 and an angle of 0 keep the
        // stored type.
        if (angle > 0) {
            setWakeupType(0);
        }
        setWakeUpWord(text);
        if (this.wakeupCallback != null) {
            // When a wakeup callback is set, its answer becomes the result.
            return this.wakeupCallback.onWakeup(angle, text);
        }
        return true;
    }

    @Override
    public int start(int source) {
        LogUtils.d(">>> start is called <<<", this.getClass());
        startRecord();
        return 0;
    }

    @Override
    public int stop(int source) {
        LogUtils.d(">>> stop is called <<<", this.getClass());
        stopRecord();
        return 0;
    }

    /**
     * 获取唤醒词
     */
    public String getWakeUpWord(String text) {
        // Returns the stored word; the argument is not used.
        return wakeUpInfo.word;
    }

    public void setWakeUpWord(String word) {
        wakeUpInfo.word = word;
    }

    public void setWakeupType(int type) {
        LogUtils.d("setWakeupType->" + type);
        wakeUpInfo.type = type;
    }

    public int getWakeupType() {
        return wakeUpInfo.type;
    }

    /**
     * dspshutdown关机
     */
    public void shutdown() {
    }

    /**
     * dspStartup开机
     */
    public void startup() {
    }
}
