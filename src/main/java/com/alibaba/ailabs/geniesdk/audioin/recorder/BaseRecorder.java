/*
 * Shared base for recorders that pass captured PCM to a listener, feed it to a voice-activity
 * (VAD) engine and end the talk session when speech stops or time runs out. Subclasses push audio
 * through receiveRawData and receiveVadData. A subclass's wakeup arms VadHandler, which runs on
 * the main looper and calls vadEnd, while vadBegin marks speech as started. vadStatus, the VAD
 * engine and the debug PCM streams are shared by these paths. When mEnableVAD is on and the
 * default engine is used, the resource path must be set before init, and deinit releases the
 * native engine.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.alibaba.ailabs.geniesdk.VadEngineJni;
import com.alibaba.ailabs.geniesdk.record.IRecorder;
import com.alibaba.ailabs.geniesdk.record.IRecorderListener;
import com.alibaba.ailabs.geniesdk.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述：
 * 基础录音机类
 * 负责：
 * 1. 录音机的初始化；
 * 2. 录音机录音和停止；
 * 3. 录音数据的传输；
 */

public abstract class BaseRecorder implements IRecorder {
    /**
     * 录音机工作的采样率，采样位数和声道数;
     */
    public int mFrequence;
    /**
     * Android channel mask (CHANNEL_IN_MONO or CHANNEL_IN_STEREO) passed to AudioRecord, not a
     * count; getRealSampleChannel returns it.
     */
    public int mChannelConfig;
    public int mFormat;
    /**
     * Number of channels, used with the sample width to round getBufferSize to whole frames.
     */
    public int mChannelCount;
    /**
     * 录音机音频来源;
     */
    public int mSource;
    /**
     * 录音机音频输入设备类型;
     */
    public int mInputType;
    /**
     * 录音机缓存大小；
     */
    public int bufferSize = 0;
    /**
     * 控制录音线程的变量
     */
    public volatile boolean mIsRecording;
    /**
     * 录音机监听器
     */
    public IRecorderListener mRecorderListener;
    /**
     * 唤醒回调
     */
    public IWakeupCallback wakeupCallback;
    /**
     * VAD回调
     */
    public IVADCallback vadCallback;
    /**
     * VAD 引擎使用标志，默认true
     */
    public boolean mEnableVAD = true;
    /**
     * 原始数据比特流，用于保存录音数据
     */
    public DataOutputStream rawPcmDos;
    /**
     * VAD数据比特流
     */
    public DataOutputStream vadPcmDos;
    /**
     * VAD Handler，用于处理VAD状态变化
     */
    public VadHandler vadHandler = new VadHandler(Looper.getMainLooper());
    /**
     * 工作目录，用于保存录音音频文件等
     */
    public String workPath;
    /**
     * 默认VAD 引擎
     */
    public BaseVADEngine mVADEngie = new DefaultVADEngine();
    /**
     * VAD 状态
     */
    public int vadStatus = Constants.VAD_STATUS_BEFORE_START;
    /**
     * 保存原始数据标志，用于调试阶段
     */
    public boolean saveRawData = false;
    /**
     * 保存VAD输出数据标志，用于调试阶段
     */
    public boolean saveVadData = false;

    /**
     * Sets only the input type; rate, channel mask, count, source and format stay zero.
     */
    public BaseRecorder() {
        this.mInputType = 15;
    }

    public BaseRecorder(int frequence, int channelCount, int source, int format, int inputType) {
        this.mFrequence = frequence;
        // Any count other than 1, including 0 or more than 2, maps to the stereo mask, while
        // mChannelCount keeps the given number.
        this.mChannelConfig = (channelCount == 1) ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        this.mChannelCount = channelCount;
        this.mSource = source;
        this.mFormat = format;
        this.mInputType = inputType;
    }

    /**
     * 接收原始数据
     *
     * @param audiodata 音频数据
     */
    public abstract int receiveRawData(byte[] audiodata);

    /**
     * 接收VAD数据
     *
     * @param audiodata 音频数据
     */
    public abstract int receiveVadData(byte[] audiodata);

    /**
     * 接收到流；
     */
    public abstract void receiveTextSteam(String text, boolean finish);

    /**
     * 方向信息
     */
    public abstract void doa(int angle);

    /**
     * 开启录音
     */
    public abstract boolean startRecord();

    /**
     * 停止音频采集，
     */
    public abstract boolean stopRecord();

    /**
     * 开启唤醒
     */
    public abstract boolean wakeup(double angle, String text);

    @Override
    public abstract int start(int source);

    @Override
    public abstract int stop(int source);

    /**
     * 初始化
     */
    @Override
    public void init() {
        // The engine is touched only when VAD is on; the default engine's init throws unless the
        // resource path was set first.
        if (mEnableVAD) {
            mVADEngie.init();
        }
    }

    /**
     * 释放
     */
    @Override
    public void deinit() {
        if (mEnableVAD) {
            mVADEngie.deinit();
        }
    }

    @Override
    public void setListener(IRecorderListener listener) {
        this.mRecorderListener = listener;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    @Override
    public int getSampleBytes(int source) {
        return mFormat;
    }

    @Override
    public int getSampleChannel(int source) {
        return 1;
    }

    @Override
    public int getSampleRate(int source) {
        return mFrequence;
    }

    @Override
    public int getVirtualInputDeviceType(int source) {
        return mInputType;
    }

    @Override
    public boolean isNeedAsr(int source) {
        return true;
    }

    public int getAudioSource(int source) {
        return mSource;
    }

    public int getRealSampleChannel(int source) {
        return mChannelConfig;
    }

    /**
     * Maps an AudioFormat encoding to its sample width in bits; ENCODING_DEFAULT and unknown codes
     * count as 16.
     */
    public int getFormatLengthInBit(int format) {
        switch (format) {
            case AudioFormat.ENCODING_DEFAULT:
            case AudioFormat.ENCODING_PCM_16BIT:
                return 16;
            case AudioFormat.ENCODING_PCM_8BIT:
                return 8;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 32;
            default:
                return 16;
        }

    }

    /**
     * Overwrites bufferSize with AudioRecord's minimum for the current settings, rounded down to
     * whole frames. Frame size is bits times channels over eight: 16-bit mono gives 2 bytes, so a
     * minimum of 1281 becomes 1280; 16-bit stereo gives 4, so 1282 becomes 1280.
     */
    public int getBufferSize() {
        bufferSize = AudioRecord.getMinBufferSize(mFrequence, mChannelConfig, mFormat);
        int aim = (getFormatLengthInBit(mFormat) * mChannelCount) / 8;
        bufferSize = (bufferSize / aim) * aim;
        return bufferSize;
    }

    public int getChannelCount() {
        return mChannelCount;
    }

    public void setChannelCount(int mChannelCount) {
        this.mChannelCount = mChannelCount;
    }

    public boolean needCheckAsrResult() {
        return false;
    }

    public boolean checkAsrResult(String asrText) {
        return true;
    }


    @Override
    public void close(int source) {

    }

    /**
     * 设置VAD回调
     */
    public void setVadCallback(IVADCallback vadCallback) {
        this.vadCallback = vadCallback;
    }

    /**
     * 设置是否启用默认的VAD 引擎
     */
    public void enableDefaultVAD(boolean enable) {
        this.mEnableVAD = enable;
    }

    /**
     * 设置唤醒回调
     */
    public void setWakeupCallback(IWakeupCallback callback) {
        this.wakeupCallback = callback;
    }

    /**
     * 设置工作目录
     */
    public void setWorkPath(String path) {
        this.workPath = path;
    }

    /**
     * 设置VAD 资源文件
     */
    public void setVadResBinPath(String path) {
        // mVADEngie can be replaced, possibly by null, through
        // FullLinkFarFieldRecorder.setWakeupEngine, so the path is forwarded only when an engine
        // is present.
        if (mVADEngie != null) {
            mVADEngie.setVadResBinPath(path);
        }
    }

    /**
     * 设置是否保存原始数据
     */
    public void setSaveRawData(boolean save) {
        this.saveRawData = save;
    }

    /**
     * 设置是否保存VAD数据
     */
    public void setSaveVadData(boolean save) {
        this.saveVadData = save;
    }

    /**
     * Any earlier raw stream is flushed and closed by try-with-resources before a new file is
     * opened at path; a close failure is only printed, and the new stream replaces the old one
     * either way.
     */
    public void startRawPcmSave(String path) {
        if (rawPcmDos != null) {
            try (DataOutputStream dos = rawPcmDos) {
                dos.flush();
                rawPcmDos = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        rawPcmDos = savePcm(path);
    }

    public void startVadPcmSave(String path) {
        if (vadPcmDos != null) {
            try (DataOutputStream dos = vadPcmDos) {
                dos.flush();
                vadPcmDos = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        vadPcmDos = savePcm(path);
    }

    /**
     * Write errors are printed and swallowed, so a failed write drops that chunk without stopping
     * the caller.
     */
    public void writePcmData(DataOutputStream dos, byte[] data) {
        try {
            dos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes any existing file so each session starts empty, then wraps it in a buffered data
     * stream, so data reaches disk only on flush or close. A failure to create or open the file is
     * rethrown as IllegalStateException.
     */
    private DataOutputStream savePcm(String path) {
        File file = new File(path);
        LogUtils.d("generate >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> file.");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            return new DataOutputStream(bufferedOutputStream);
        } catch (IOException e) {
            throw new IllegalStateException("未能创建" + file.toString());
        }
    }

    /**
     * Bound to the main looper when the field is initialised, so VAD status messages are handled
     * on the main thread.
     */
    protected class VadHandler extends Handler {

        public VadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d("vad status change, new status=" + msg.what);
            // With VAD off, messages are ignored and vadStatus is left unchanged.
            if (!mEnableVAD) {
                return;
            }
            switch (msg.what) {
                // No-speech check: it acts only if vadStatus is still BEFORE_START, that is,
                // vadBegin has not run since wakeup. Setting the status first lets vadEnd(false)
                // pass its guard; the session then ends, the engine gets the no-speech error and
                // the native VAD status is reset.
                case Constants.VAD_STATUS_CAN_STOP:
                    if (vadStatus == Constants.VAD_STATUS_BEFORE_START) {
                        vadStatus = msg.what;
                        if (vadEnd(false)) {
                            mVADEngie.handleError(Constants.VAD_ERROR_CODE_NO_SPEECH);
                            VadEngineJni.getInstance().resetStatus();
                        }
                    }
                    break;
                // The timeout ends the session whatever the current status, again setting
                // vadStatus first so vadEnd accepts the call.
                case Constants.VAD_STATUS_TIMEOUT:
                    vadStatus = msg.what;
                    if (vadEnd(false)) {
                        VadEngineJni.getInstance().resetStatus();
                    }
                    break;
            }
            // Every handled message leaves vadStatus equal to its code, so a CAN_STOP that arrives
            // after speech began still moves the status to CAN_STOP and lets a later vadEnd(false)
            // pass.
            vadStatus = msg.what;
        }
    }

    /**
     * Ends a VAD session and the talk. Unless stopRecord forces it, the call is refused with false
     * until vadStatus is CAN_STOP or TIMEOUT. Once accepted, it drops queued status messages so no
     * second end fires, stops the engine, tells the VAD callback and asks AiLabsCore to stop the
     * talk for mInputType. It returns true even when AiLabsCore is absent.
     */
    public boolean vadEnd(boolean stopRecord) {
        LogUtils.d(">>> vadEnd is called, vadStatus=" + vadStatus + " <<<", this.getClass());
        if (mEnableVAD) {
            if (!stopRecord && vadStatus != Constants.VAD_STATUS_CAN_STOP && vadStatus != Constants.VAD_STATUS_TIMEOUT) {
                LogUtils.e("Vad not start yet!");
                return false;
            }
            vadHandler.removeCallbacksAndMessages(null);
            mVADEngie.stop();
        }

        if (vadCallback != null) {
            vadCallback.onVADEnd();
        }
        AiLabsCore aiLabsCore = AiLabsCore.getInstance();
        if (aiLabsCore == null) {
            LogUtils.e("AiLabsCore has not init!");
            return true;
        }
        aiLabsCore.stopTalk(mInputType);
        return true;
    }

    /**
     * Marks speech as started: the START status keeps a pending CAN_STOP message from ending the
     * session as no speech, while the timeout still applies.
     */
    public boolean vadBegin() {
        LogUtils.d(">>> vadBegin is called, vadStatus=" + vadStatus + " <<<", this.getClass());
        if (mEnableVAD) {
            vadStatus = Constants.VAD_STATUS_START;
            mVADEngie.start();
        }
        if (vadCallback != null) {
            vadCallback.onVADBegin();
        }
        return true;
    }

    /**
     * Default engine over the VadEngineJni singleton; vadResult doubles as the started flag, with
     * -1 meaning stopped and otherwise 0 or the last native feed result.
     */
    private class DefaultVADEngine extends BaseVADEngine {
        public int vadResult = -1;
        public boolean initFinish = false;

        @Override
        public boolean isStart() {
            return vadResult > -1;
        }

        @Override
        public void init() {
            LogUtils.d("init vad engine");
            // A null resource path or a native init returning 0 throws, leaving initFinish false.
            if (getVadResBinPath() == null) {
                throw new RuntimeException("vad res bin path is null!");
            }
            if (VadEngineJni.getInstance().vadInit(getVadResBinPath()) == 0) {
                throw new RuntimeException("vad engine init failed!");
            }
            // The native engine is started once here; start and stop below only reset vadResult.
            VadEngineJni.getInstance().vadStart();
            initFinish = true;
        }

        @Override
        public void deinit() {
            LogUtils.d("deinit vad engine");
            VadEngineJni.getInstance().vadStop();
            VadEngineJni.getInstance().vadReset();
            VadEngineJni.getInstance().vadDelete();
            initFinish = false;
        }

        @Override
        public void start() {
            vadResult = 0;
        }

        @Override
        public void stop() {
            vadResult = -1;
        }

        /**
         * Chunks are dropped until init has succeeded. Each fed chunk stores the native result in
         * vadResult, which isStart and getVADStatus report; the returned array is always empty.
         */
        @Override
        public byte[] receiveVADBuffer(byte[] buffer) {
            byte[] data = buffer;
            if (!initFinish) {
                LogUtils.e("Vad engine not init finish, skip feed data!");
                return new byte[0];
            }
            vadResult = VadEngineJni.getInstance().vadFeed(data, data.length);
            return new byte[0];
        }

        @Override
        public int getVADStatus() {
            return this.vadResult;
        }

        @Override
        public void handleError(int errorCode) {
            LogUtils.e("Vad engine error occurred, error code:" + errorCode);
        }
    }
}
