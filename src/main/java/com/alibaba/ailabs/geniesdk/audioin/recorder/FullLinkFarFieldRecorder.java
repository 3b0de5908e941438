/*
 * Captures audio itself with AudioRecord on one pool thread and streams every chunk into a wakeup
 * engine. setWakeupEngine must come first: it also swaps in that engine's VAD engine, and
 * startEngine throws on a null engine. startEngine sets mIsRecording and submits run only if the
 * engine wants feeding. stopEngine clears the flag, so the loop exits after its current read, and
 * shuts the pool down.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

import android.media.AudioRecord;

import com.alibaba.ailabs.geniesdk.util.LogUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FullLinkFarFieldRecorder extends FarFieldRecorder implements Runnable {

    /**
     * One worker with an unbounded queue; after stopEngine shuts it down, ThreadPoolExecutor
     * rejects further execute calls, so startEngine cannot restart capture on the same instance.
     */
    public ThreadPoolExecutor singleThreadPool = new ThreadPoolExecutor(1, 1, 100, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    public BaseWakupEngine mWakeupEngine;

    public FullLinkFarFieldRecorder(int frequence, int channelCount, int source, int format, int inputType) {
        super(frequence, channelCount, source, format, inputType);
    }

    @Override
    public int receiveRawData(byte[] audiodata) {
        // Returns 1 when the chunk was fed to the wakeup engine, and -1 when there is no engine or
        // it does not want data.
        if (this.mWakeupEngine != null && mWakeupEngine.needFeed()) {
            mWakeupEngine.feedData(audiodata);
            return 1;
        } else {
            return -1;
        }

    }

    /**
     * Runs on the pool thread until mIsRecording is cleared or a read returns an error code; the
     * recorder and the wakeup engine are stopped however it ends. The record buffer is eight times
     * the minimum, and each read takes one minimum-size chunk.
     */
    @Override
    public void run() {
        //设置音频录制的最小缓冲区--可按照最小缓冲区的倍数给定每次读取缓冲区
        int bufferSize = AudioRecord.getMinBufferSize(mFrequence, mChannelConfig, mFormat);
        byte[] buffer = new byte[bufferSize];
        //根据录音机规定的音频来源设置声音，和参数实例化AudioRecord
        AudioRecord mAudioRecord = new AudioRecord(mSource, mFrequence, mChannelConfig, mFormat, 8 * bufferSize);
        //开启麦克风
        mAudioRecord.startRecording();
        //开启唤醒引擎
        mWakeupEngine.startEngine();
        try {
            //开启循环，读取pcm数据，并将pcm数据传送至剩下的各个环节
            while (mIsRecording) {
                int bufferReadResult = mAudioRecord.read(buffer, 0, buffer.length);
                LogUtils.d("bufferReadResult=" + bufferReadResult, BaseRecorder.class);
                // Negative values are AudioRecord error codes; they end the loop and go to the
                // cleanup in finally.
                if (bufferReadResult < 0) {
                    break;
                }
                receiveRawData(buffer);
            }

        } catch (Exception e) {
            LogUtils.e("error occured in recodeRunning, e=" + e, BaseRecorder.class);
            e.printStackTrace();
        } finally {
            mAudioRecord.stop();
            mAudioRecord.release();
            mWakeupEngine.stopEngine();
        }
    }

    /**
     * 设置唤醒引擎，并使用其VAD引擎
     */
    public void setWakeupEngine(BaseWakupEngine engine) {
        this.mWakeupEngine = engine;
        // The recorder's VAD calls now go to the wakeup engine's VAD engine; the engine argument
        // must not be null.
        mVADEngie = mWakeupEngine.getVADEngine();
    }

    public synchronized void startEngine() {
        if (this.mWakeupEngine == null) {
            throw new RuntimeException("Wakeup engine can not be null!");
        }
        mIsRecording = true;
        if (this.mWakeupEngine.needFeed()) {
            singleThreadPool.execute(this);
        }
    }

    public synchronized void stopEngine() {
        mIsRecording = false;
        singleThreadPool.shutdown();
    }

    @Override
    public boolean isNeedAsr(int sourceType) {
        return true;
    }
}
