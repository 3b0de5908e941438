/*
 * Captures mono audio from an AudioRecord on one worker thread and hands each filled buffer to the
 * recorder listener, or to the VAD engine when no listener is set. start raises mIsRecording and
 * submits this Runnable to a one-thread pool. stop clears the flag, so the loop in run ends, after
 * which the worker stops and releases the device and reports onStopRecord. mIsRecording is the
 * only signal shared between the calling thread and the worker. wakeup restarts the VAD timers,
 * starts a talk on the core and forwards the event to the wakeup callback.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

import android.media.AudioRecord;
import android.os.SystemClock;

import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.alibaba.ailabs.geniesdk.record.IRecorderListener;
import com.alibaba.ailabs.geniesdk.util.LogUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 近场Recorder
 */
public class NearFieldRecorder extends BaseRecorder implements Runnable {

    /**
     * One worker thread; a run submitted while another is still executing waits in the unbounded
     * queue until the first returns.
     */
    public ThreadPoolExecutor singleThreadPool;

    public NearFieldRecorder(int frequence, int channelCount, int source, int format, int inputType) {
        super(frequence, channelCount, source, format, inputType);
        // Only a channelCount of exactly 1 is accepted; any other value throws during
        // construction.
        if (channelCount != 1) {
            throw new RuntimeException("Channle count of nearfield recorder must be 1.");
        }
        singleThreadPool = new ThreadPoolExecutor(1, 1,
                100L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    @Override
    public int getBufferSize() {
        // Zero means not yet computed, so the minimum size for the configured rate, channel mask
        // and format is fetched once and then cached.
        if (bufferSize == 0) {
            bufferSize = AudioRecord.getMinBufferSize(mFrequence, mChannelConfig, mFormat);
        }
        return bufferSize;
    }

    @Override
    public void run() {

        if (getBufferSize() == 0) {
            bufferSize = AudioRecord.getMinBufferSize(mFrequence, mChannelConfig, mFormat);
        }
        LogUtils.d("Use buffer size=" + bufferSize);


        byte[] sampleBuffer = new byte[bufferSize];
        // The device buffer is eight read chunks, so capture has room to continue while
        // receiveRawData handles one chunk.
        AudioRecord audioRecord = new AudioRecord(mSource, mFrequence, mChannelConfig, mFormat, bufferSize * 8);
        audioRecord.startRecording();
        // Runs after startRecording, so the listener's onStartRecord arrives once the device is
        // capturing.
        startRecord();
        // An exception from reading or from a listener ends the loop and is logged; stop, release
        // and onStopRecord run however the loop ends.
        try {
            while (mIsRecording) {
                // An error code ends the loop; otherwise the whole buffer is passed on each time.
                if (audioRecord.read(sampleBuffer, 0, sampleBuffer.length) < 0) {
                    break;
                }
                // The same array is refilled by the next read, so a consumer that keeps the data
                // must copy it.
                receiveRawData(sampleBuffer);
            }
        } catch (Exception e) {
            LogUtils.e("error occured in recodeRunning, e=" + e, BaseRecorder.class);
            e.printStackTrace();
        } finally {
            audioRecord.stop();
            audioRecord.release();
            stopRecord();
        }
    }

    @Override
    public int start(int inputType) {
        LogUtils.d(">>> start is called <<<", getClass());
        if (!mIsRecording) {
            mIsRecording = true;
            singleThreadPool.execute(this);
        } else {
            // stop the running loop and wait for it to end before starting a new one
            mIsRecording = false;
            // Polls every 10 ms, blocking the caller until the earlier loop has seen the cleared
            // flag and left run.
            while (singleThreadPool.getActiveCount() != 0) {
                LogUtils.d("the previous thread is still active, wait its finish");
                SystemClock.sleep(10);
            }
            // The flag is raised again only after the old worker is idle; raising it earlier would
            // keep the old loop running.
            mIsRecording = true;
            singleThreadPool.execute(this);
        }
        return 0;
    }

    @Override
    public int stop(int inputType) {
        LogUtils.d(">>> stop is called <<<", getClass());
        // Only signals the loop. The worker exits after its current read returns, and release and
        // onStopRecord then happen on the worker thread.
        mIsRecording = false;
        return 0;
    }

    @Override
    public boolean startRecord() {
        LogUtils.d(">>> startRecord is called <<<", getClass());
        // The field is read once, so the null check and the call use the same listener.
        IRecorderListener mRecorderListener = this.mRecorderListener;
        if (mRecorderListener != null) {
            mRecorderListener.onStartRecord(mInputType, null);
        }

        return true;
    }

    @Override
    public boolean stopRecord() {
        LogUtils.d(">>> stopRecord is called <<<", getClass());
        IRecorderListener mRecorderListener = this.mRecorderListener;
        if (mRecorderListener != null) {
            mRecorderListener.onStopRecord(mInputType);
        }

        return true;
    }

    @Override
    public int receiveRawData(byte[] buffer) {
        IRecorderListener mRecorderListener = this.mRecorderListener;
        if (mRecorderListener != null) {
            return mRecorderListener.onRecordData(mInputType, buffer, buffer.length);
        } else {
            if (mEnableVAD) {
                mVADEngie.receiveVADBuffer(buffer);
            }
        }

        return -1;
    }

    @Override
    public int receiveVadData(byte[] buffer){
        return 0;
    }

    @Override
    public void receiveTextSteam(String text, boolean finish) {
    }

    @Override
    public void doa(int angle) {
    }

    @Override
    public boolean wakeup(double angle, String keyword) {
        LogUtils.d(">>> wakeup is called <<<", getClass());
        if (mEnableVAD) {

            // Pending VAD messages are cleared first, then the hold and maximum-time messages are
            // scheduled afresh from this wakeup.
            vadStatus = Constants.VAD_STATUS_BEFORE_START;
            vadHandler.removeCallbacksAndMessages(null);
            vadHandler.sendEmptyMessageDelayed(Constants.VAD_STATUS_CAN_STOP, Constants.VAD_HOLD_TIME);
            vadHandler.sendEmptyMessageDelayed(Constants.VAD_STATUS_TIMEOUT, Constants.VAD_MAX_TIME);
        }

        AiLabsCore aiLabsCore = AiLabsCore.getInstance();
        if (aiLabsCore == null) {
            LogUtils.e("AiLabsCore has not init!");
            return false;
        }
        // Reached only when the core exists. The result is the callback's onWakeup value, or true
        // when no callback is set.
        aiLabsCore.startTalk(mInputType);
        IWakeupCallback wakeupCallback = this.wakeupCallback;
        if (wakeupCallback != null) {
            return wakeupCallback.onWakeup(angle, keyword);
        }
        return true;
    }

}
