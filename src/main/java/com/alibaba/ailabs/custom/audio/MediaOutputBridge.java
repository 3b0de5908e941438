/*
 * Plays music, oneshot clips, TTS (through TtsManager), bundled prompt resources and alarms as the
 * player the Genie SDK core drives, and registers itself with AiLabsCore when built. Music,
 * oneshot and TTS starts first ask addToPlaylist whether to queue. They then stop or suspend
 * competing sounds, set SystemState and prepare on a background thread. Completions arrive at
 * onCompletion or onTtsCompleted, which release the player, restore the volume saved by
 * playAtFixedVolume and call playNext. Music state changes pass through doPlayerChangeSync, which
 * updates mediaInfo, the listener, currentStatus, the wake lock and audio focus, and then the
 * status manager.
 */
package com.alibaba.ailabs.custom.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioSystem;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;

import com.alibaba.ailabs.custom.command.ControlManager;
import com.alibaba.ailabs.custom.message.PlayerFeedback;
import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.custom.core.SystemState;
import com.alibaba.ailabs.custom.core.CloudEventSender;
import com.alibaba.ailabs.custom.logging.LogUploader;
import com.alibaba.ailabs.custom.util.FileUtil;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.ResUtil;
import com.alibaba.ailabs.custom.util.StringUtil;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.alibaba.ailabs.geniesdk.audioin.recorder.FarFieldRecorder;
import com.alibaba.ailabs.geniesdk.audioin.recorder.RecorderManager;
import com.alibaba.ailabs.geniesdk.player.NativeIPlayer;
import com.alibaba.ailabs.geniesdk.status.StatusManager;
import com.alibaba.ailabs.geniesdk.status.StatusModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.yunos.tv.alitvasr.controller.Controller;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;

public class MediaOutputBridge extends NativeIPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener {
    /**
     * Player ids stored in each GeniMediaPlayer. playNext and onCompletion switch on getPlayerId()
     * to choose the start or finish path, and playNext treats any other id as a oneshot.
     */
    public final int typeAudio = 0x01;
    public final int typeTts = 0x02;
    public final int typeOneshot = 0x03;

    /**
     * Values of currentStatus, which in this class only doPlayerChangeSync writes and
     * getAudioPlayerStatus returns. Before the first change currentStatus is 0, which is none of
     * these.
     */
    public static final int AUDIO_PLAYER_STATUS_PLAYING = 0x1001;
    public static final int AUDIO_PLAYER_STATUS_STOP = 0x1002;
    public static final int AUDIO_PLAYER_STATUS_PAUSE = 0x1003;

    public static final int COMMAND_QUIT_BY_USER = 0x1004;
	// 播放器是否正在播放
    public boolean audioPlaying = false;
    /**
     * oneshotPlaying is set only after prepare and start succeed on the worker thread, so it stays
     * false while a clip is still preparing. The prompt and alarm flags are set only after start()
     * returns.
     */
    public boolean oneshotPlaying = false;
    public boolean promptPlaying = false;
    public boolean alarmPlaying = false;
    /**
     * When true, the next startTTSPlaying call drops its item and clears this flag, so exactly one
     * TTS is skipped.
     */
    public boolean ignoreNextTts = false;
    /**
     * Payload attached to most user-trace uploads. startPromptPlaying and startAlarmPlaying
     * replace it with their own object, so later music traces carry that object until
     * setLoggerInfo is called again.
     */
    public JSONObject logInfo;
    /**
     * Per-channel gain for every new player and for TTS. -1 means unset, and both channels must
     * differ from -1 before either is applied.
     */
    public float leftChannelVolume = -1;
    public float rightChannelVolume = -1;
    /**
     * Each of these players is nulled by its release method, and other methods use the null check
     * to tell whether one exists.
     */
    public GeniMediaPlayer mAudioPlayer, mOneshotPlayer;
    public MediaPlayer mPromptPlayer, mAlarmPlayer;
    public IMediaOutputListener listener;
    /**
     * Read by startAudioPlaying to decide whether the URL goes through the HttpProxyCacheServer.
     * Changing it affects only the next music start.
     */
    public boolean cacheMusic = false;
    public String cachedMusicDir;
    /**
     * Passed to GeniMediaPlayer.getCacheProxy on every lookup of the cache proxy.
     */
    public int maxCachedMusicCount = 20;
    public ICacheListener outterCacheListener;
    public CacheListener innerCacheListener;

    public int wakeupVolume = 20;
    /**
     * Device volume saved by playAtFixedVolume before a fixed-volume item plays. Oneshot release
     * and the completion handlers set the device back to it when the finished item had a positive
     * volume.
     */
    public int currentVolume;
    public int currentStatus;
    /**
     * Set by setExpectSpeech. When true, the next playNext opens the microphone and plays the
     * expect_speech prompt instead of taking from the queue. needFeedback makes the next TTS stop
     * send a completion event to the cloud.
     */
    public boolean expectSpeech;
    public boolean needFeedback;
    public String replyText;
    public String wakeupType;
    public String audioInfo;
    // audio关联的stream类型
    public int audioOutputStream = AudioManager.STREAM_MUSIC;
    /**
     * In this class it is only stored and returned by its accessors.
     */
    public int alarmVolume = 0;
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static MediaOutputBridge INSTANCE;
    /**
     * Music wake lock. It is created anew on each acquisition and set back to null on release.
     */
    public PowerManager.WakeLock wakeLock;
    public PowerManager pm;

    /**
     * Takes a wake lock for music and requests audio focus. If a lock is already held it returns
     * at once, so focus is requested only on the call that creates the lock. With the screen on it
     * takes a full lock that also wakes the screen and keeps it on briefly after release.
     * Otherwise a partial lock keeps only the CPU running. acquire() has no timeout, so the lock
     * lasts until releaseMusicWakelock.
     */
    @SuppressLint("InlinedApi")
    private void acquireMusicWakelock() {
        try {
            LogUtils.d("acquireMusicWakelock");
            if (wakeLock != null && wakeLock.isHeld()) {
                return;
            }
            PowerManager powerManager = (PowerManager) SystemInfo.getContext().getSystemService(Context.POWER_SERVICE);
            // The screen is checked only when the lock is created. A lock taken with the screen
            // off stays partial even if the screen turns on later.
            if (powerManager.isScreenOn()) {
                wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "Music");
            } else {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Music");
            }
            wakeLock.acquire();

            //音频焦点
            AudioController.getInstance().requestAudioFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the lock if it is held, then drops the reference and abandons audio focus. A second
     * call therefore only abandons focus again.
     */
    private void releaseMusicWakelock() {
        try {
            LogUtils.d("releaseMusicWakelock");
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;

            //音频焦点
            AudioController.getInstance().abandonAudioFocus();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action strings for doPlayerChangeSync. PLAY, PAUSE and STOP also serve as the status values
     * written into mediaInfo.
     */
    public final String PLAY = "play";
    public final String PAUSE = "pause";
    public final String STOP = "stop";
    public final String FINISH = "finish";
    public final String RESUME = "resume";
    public final String SUSPEND = "suspend";
    public final String SRESUME = "suspendToResume";

    /**
     * Codes passed to onStatus, and to AiLabsCore.notifyState together with a channel number.
     */
    public final int PLAYER_PREPARED = 0;
    public final int PLAYER_START = 1;
    public final int PLAYER_PAUSE = 2;
    public final int PLAYER_RESUME = 3;
    public final int PLAYER_SUSPEND = 4;
    public final int PLAYER_SUSPEND2RESUME = 5;
    public final int PLAYER_COMPLETE = 6;
    public final int PLAYER_INTERRUPT = 7;
    public final int PLAYER_STOP = 8;
    public final int PLAYER_FAIL = 9;

    /**
     * Maps a music action to its side effects. Each known action writes status and reason into
     * mediaInfo, fires the matching listener callback, sets currentStatus, reports a PLAYER_* code
     * to onStatus, and takes or releases the wake lock and audio focus. For example, PAUSE writes
     * status "pause", calls onAudioPlayPause, sets AUDIO_PLAYER_STATUS_PAUSE, reports PLAYER_PAUSE
     * and releases the lock. An unknown action only copies itself into status and reason. The
     * listener and onStatus run even when mediaInfo is null.
     */
    private void doPlayerChangeSync(String action) {
        LogUtils.d("doPlayerChangeSync:" + action);
        StatusModel.AudioPlayerStatusData statusData = new StatusModel.AudioPlayerStatusData();
        statusData.reason = action;

        // equals is called on action, so action must not be null.
        if(action.equals(PLAY)){
            if(null != mediaInfo){
                mediaInfo.put("status",PLAY);
                mediaInfo.put("reason","play");
            }
            if(null!= listener){
                listener.onAudioPlayStart();
            }
            currentStatus = AUDIO_PLAYER_STATUS_PLAYING;
            onStatus(0,PLAYER_START);

            acquireMusicWakelock();

        }else if(action.equals(PAUSE)){
            if(null != mediaInfo){
                mediaInfo.put("status",PAUSE);
                mediaInfo.put("reason",PAUSE);
            }
            if(null!= listener){
                listener.onAudioPlayPause();
            }

            currentStatus = AUDIO_PLAYER_STATUS_PAUSE;
            onStatus(0,PLAYER_PAUSE);

            releaseMusicWakelock();

        }else if (action.equals(RESUME)) {
            if(null != mediaInfo){
                mediaInfo.put("status",PLAY);
                mediaInfo.put("reason","resume");
            }
            if(null!= listener){
                listener.onAudioPlayResume();
            }

            currentStatus = AUDIO_PLAYER_STATUS_PLAYING;
            onStatus(0,PLAYER_RESUME);

            acquireMusicWakelock();

        }else if (action.equals(SRESUME)) {
            if(null != mediaInfo){
                mediaInfo.put("status",PLAY);
                mediaInfo.put("reason","suspendToResume");
            }
            if(null!= listener){
                listener.onAudioPlaySuspend2Resume();
            }

            currentStatus = AUDIO_PLAYER_STATUS_PLAYING;
            onStatus(0,PLAYER_SUSPEND2RESUME);

            acquireMusicWakelock();

        }else if (action.equals(STOP) || action.equals(FINISH)) {//STOP 由完成、退出导致
            if(null != mediaInfo){
                mediaInfo.put("status",STOP);
                mediaInfo.put("reason",STOP);
            }
            if(null!= listener){
                listener.onAudioPlayStop();
            }

            currentStatus = AUDIO_PLAYER_STATUS_STOP;
            onStatus(0,PLAYER_STOP);

            releaseMusicWakelock();
        }else if (action.equals(SUSPEND)) {
            if(null != mediaInfo){
                mediaInfo.put("status",STOP);
                mediaInfo.put("reason",SUSPEND);
            }
            if(null!= listener){
                listener.onAudioPlaySuspend();
            }

            currentStatus = AUDIO_PLAYER_STATUS_PAUSE;
            onStatus(0,PLAYER_SUSPEND);

            releaseMusicWakelock();
        }else{
            if(null != mediaInfo){
                mediaInfo.put("status",action);
                mediaInfo.put("reason",action);
            }
        }
        // The status manager is told only when mediaInfo is set, and statusData.reason always carries
        // the raw action, e.g. "finish" while status reads "stop".
        if(null != mediaInfo){
            // fastjson's getString returns null for keys the track JSON lacks, and those nulls are
            // sent unchanged. A numeric progress stored by getMediaInfo is sent in its string
            // form.
            statusData.status = mediaInfo.getString("status");
            statusData.source = mediaInfo.getString("source");
            statusData.audioUid = mediaInfo.getString("audioUid");
            statusData.audioId = mediaInfo.getString("audioId");
            statusData.audioSource = mediaInfo.getString("audioSource");
            statusData.audioName = mediaInfo.getString("audioName");
            statusData.audioAnchor = mediaInfo.getString("audioAnchor");
            statusData.audioAlbum = mediaInfo.getString("audioAlbum");
            statusData.progress = mediaInfo.getString("progress");
            statusData.audioExt = mediaInfo.getString("audioExt");

            Controller.getInstance().getStatusManager().statusChange(StatusManager.NOTIFY_PLAYER_STATUS,statusData,true);
        }
    }

    /**
     * Pending items queued by addToPlaylist, with capacity 20. Each entry is an unprepared
     * GeniMediaPlayer that carries only its type id, path and volume, and playNext starts the item
     * again through the normal start methods.
     */
    public ArrayBlockingQueue<GeniMediaPlayer> playList;

    /**
     * volume 0 means play at the current device volume. A positive value is applied through
     * playAtFixedVolume.
     */
    public static class AudioSource {
        public String path;
        public int volume;

        @Override
        public String toString() {
            return "path:" + path + ", volume:" + volume;
        }
    }

    /**
     * SDK entry points. Each returns 0 regardless of outcome.
     */
    @Override
    public int pause() {
        LogUtils.d("####pause####");
        pauseAudioPlaying();
        return 0;
    }
    @Override
    public int resume() {
        LogUtils.d("####resume####");
        resumeAudioPlaying();
        return 0;
    }
    /**
     * The id is ignored. Music is released, and audio focus is abandoned here as well as in
     * doPlayerChangeSync when a track was stopped.
     */
    @Override
    public int stop(String id) {
        LogUtils.d("####stop####");
        stopAudioPlaying();
        AudioController.getInstance().abandonAudioFocus();
        return 0;
    }

    /**
     * Stops oneshot, TTS and alarm and clears the queue through cleanTP, but leaves music
     * untouched.
     */
    @Override
    public int stop() {
        LogUtils.d("####stop with no id ####");
        cleanTP();
        return 0;
    }

    /**
     * seekMode is only logged, and seekTime is always a relative offset in seconds. For example,
     * at 30000 ms with seekTime -10 the target is 30000 - 10000 = 20000 ms. Nothing happens unless
     * audioPlaying is true and a music player exists.
     */
    @Override
    public int seek(String seekMode, int seekTime) {
        try{
            if(audioPlaying && mAudioPlayer!= null){
                LogUtils.d("####seek#### " + "seekMode:" + seekMode + "," + "seekTime:" + seekTime);
                mAudioPlayer.seekTo(mAudioPlayer.getCurrentPosition()+ 1000 * seekTime);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns whole seconds by integer division, so 59999 ms reports 59. Returns 0 without a music
     * player. It does not check audioPlaying.
     */
    @Override
    public int getProgress() {
        if(mAudioPlayer != null){
            return mAudioPlayer.getCurrentPosition()/1000;
        }
        return 0;
    }

    /**
     * Runs once per getInstance creation. It registers this object as the core's player during
     * construction and sizes the queue at 20.
     */
    public MediaOutputBridge() {
        pm = (PowerManager) SystemInfo.getContext().getSystemService(Context.POWER_SERVICE);
        playList = new ArrayBlockingQueue<>(20);
        AiLabsCore.getInstance(SystemInfo.getContext()).setPlayer(this);

        // 清除遗留的tts文件
        FileUtil.deleteFiles(new File(SystemInfo.getContext().getFilesDir() + "/"),"tts");
    }

    public int getAlarmVolume() {
        return alarmVolume;
    }

    public void setAlarmVolume(int alarmVolume) {
        this.alarmVolume = alarmVolume;
    }

    /**
     * Creates the instance on first call, which runs the constructor's registration and file
     * cleanup at that point.
     */
    public static MediaOutputBridge getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MediaOutputBridge();
        }
        return INSTANCE;
    }

    /**
     * Wrapper with volume 0, so the device volume is left as it is.
     */
    public synchronized void startOneshotAudioPlaying(String audioPath) {
        AudioSource source = new AudioSource();
        source.path = audioPath;
        startOneshotAudioPlaying(source);
    }

    /**
     * If the device is busy, the oneshot is queued. Otherwise music is suspended, not stopped, so
     * it can resume afterwards, and TTS is stopped. prepare() blocks, so prepare and start run on
     * a new thread. A failure there stops the oneshot, so its player is released.
     */
    public synchronized void startOneshotAudioPlaying(AudioSource source) {
        // Worked case: during TTS the state is 16. 16 & 8 is 0 and 16 >= 4, so the clip is queued
        // and playNext replays it after the TTS completes.
        if (addToPlaylist(typeOneshot, source)) {
            LogUtils.i("Still in WORKING state, push Oneshot to play list!", MediaOutputBridge.class);
            return;
        }
        //播放Oneshot时，先暂停音乐
        if (audioPlaying) {
            LogUtils.i("There is a Audio is playing, suspend it first",
                    MediaOutputBridge.class);
            // suspendAudioPlaying leaves audioPlaying true, and recoveryAudioPlaying requires that
            // to restart music later.
            suspendAudioPlaying();
        }
        if (TtsManager.getInstance().isTtsPlaying()) {
            LogUtils.i("There is a tts is playing, stop it first",
                    MediaOutputBridge.class);
            stopTTSPlaying();
        }
        LogUtils.i("Start one time Audio playing:" + source, MediaOutputBridge.class);
        // State 4 is set before preparing. A music start arriving now is queued, since 4 & 8 is 0
        // and 4 >= 4, and a TTS start is queued too.
        SystemState.getInstance().setState(4);
        try {
            // Pending message 43 is removed from DeviceController before playback starts.
            // startAudioPlaying does the same.
            DeviceController.getInstance().removeMessages(43);
            LogUploader.getInstance().uploadUserTrace("player", "start", logInfo);

            mOneshotPlayer = new GeniMediaPlayer(typeOneshot);
            mOneshotPlayer.setAudioStreamType(getAudioOutputStream());
            // Channel gains are applied first. A positive source volume is then also applied
            // through the one-argument setVolume.
            if (leftChannelVolume != -1 && rightChannelVolume != -1) {
                mOneshotPlayer.setVolume(leftChannelVolume, rightChannelVolume);
            }
            // playAtFixedVolume saves the device volume into currentVolume before changing it.
            // releaseOneshotAudioPlaying restores it because this player's getVolume is then
            // positive.
            if (source.volume > 0) {
                playAtFixedVolume(source.volume);
                mOneshotPlayer.setVolume(source.volume);
            }
            mOneshotPlayer.setDataSource(source.path);
            LogUploader.getInstance().uploadUserTrace("player", "setDataSource", logInfo);
            // Only the completion listener is set. Restarting after a seek is wired for music
            // only.
            mOneshotPlayer.setOnCompletionListener(this);
            // This local copy lets the worker thread check later whether it still owns the current
            // player. If another clip replaced it or it was stopped meanwhile, the failure branch
            // leaves the newer player alone.
            final GeniMediaPlayer player = mOneshotPlayer;
            new Thread() {
                public void run() {
                    try {
                        player.prepare();
                        player.start();
                        AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(11, PLAYER_START);
                        // oneshotPlaying changes only after start succeeds.
                        // stopOneshotAudioPlaying called during preparation still finds
                        // mOneshotPlayer non-null and releases it.
                        setOneshotPlaying(true);
                        LogUploader.getInstance().uploadUserTrace("player", "audio_playing", logInfo);
                    } catch (Exception e) {
                        LogUtils.e("Prepare failed:" + e.getMessage(), MediaOutputBridge.class);
                        // The thread takes the instance monitor so that the identity check and the
                        // stop run together, with no other synchronized call in between.
                        synchronized (MediaOutputBridge.this) {
                            if (player == mOneshotPlayer) {
                                stopOneshotAudioPlaying();
                            }
                        }
                    }
                }
            }.start();
        } catch (Exception e) {
            LogUtils.e("prepare failed:" + e.getMessage());
            LogUploader.getInstance().uploadUserTrace("player", "fail", logInfo);
            // Runs on the calling thread when player construction or setDataSource throws.
            stopOneshotAudioPlaying();
        }
    }


    /**
     * Completion path for TTS. It notifies the core and uploads a trace only if TtsManager
     * reported a successful stop, but clears state flag 16 either way.
     */
    public synchronized void finishTTSPlaying() {
        LogUtils.i("Finish TTS playing", MediaOutputBridge.class);
        if (releaseTtsPlaying()) {
            AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(10, PLAYER_COMPLETE);
            LogUploader.getInstance().uploadUserTrace("player", "finish", logInfo);
        }
        SystemState.getInstance().clearFlags(16);
    }

    /**
     * Finish the audio playing
     */
    public synchronized void finishAudioPlaying() {
        LogUtils.i("Finish Audio playing", MediaOutputBridge.class);
        if (releaseAudioPlaying()) {
            // This must run before setMediaInfo(null), because doPlayerChangeSync copies mediaInfo
            // into the status-manager update. In the other order the final status would never be
            // sent.
            doPlayerChangeSync(FINISH);

            setMediaInfo(null);
            AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(5, PLAYER_COMPLETE);
            LogUploader.getInstance().uploadUserTrace("player", "finish", logInfo);
            LogUtils.i("Maybe play next ...", MediaOutputBridge.class);
        }
        // The state is reset to 2 even when there was no player to release.
        SystemState.getInstance().setState(2);

    }

    /**
     * Unlike stopOneshotAudioPlaying it has no null guard. With mOneshotPlayer already null it
     * still notifies PLAYER_COMPLETE and resets the state to 2, and the release logs a "fail"
     * trace.
     */
    public synchronized void finishOneshotAudioPlaying() {
        LogUtils.i("Finish Oneshot Audio playing", MediaOutputBridge.class);
        if (releaseOneshotAudioPlaying()) {
            LogUploader.getInstance().uploadUserTrace("player", "finish", logInfo);
        }
        AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(5, PLAYER_COMPLETE);
        SystemState.getInstance().setState(2);
    }

    /**
     * Interruption counterpart of finishAudioPlaying, using STOP and PLAYER_STOP. It clears flag 8
     * instead of setting state 2, so other bits of the state stay as they were.
     */
    public synchronized void stopAudioPlaying() {
        LogUtils.i("Stop Audio playing", MediaOutputBridge.class);
        if (releaseAudioPlaying()) {
            doPlayerChangeSync(STOP);

            setMediaInfo(null);
            AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(5, PLAYER_STOP);
            LogUploader.getInstance().uploadUserTrace("player", "interupt", logInfo);
        }
        SystemState.getInstance().clearFlags(8);
    }

    /**
     * Also stops a oneshot that is still preparing or failed to, so its player is released.
     */
    public synchronized void stopOneshotAudioPlaying() {
        // Without a oneshot player this is a no-op, so no PLAYER_STOP is sent.
        if (mOneshotPlayer == null) {
            return;
        }
        LogUtils.i("Stop Oneshot Audio playing", MediaOutputBridge.class);
        if (releaseOneshotAudioPlaying()) {
            LogUploader.getInstance().uploadUserTrace("player", "interupt", logInfo);
        }
        AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(5, PLAYER_STOP);
        SystemState.getInstance().clearFlags(4);

    }



    /**
     * Returns at once unless TtsManager reports TTS playing, so an idle engine triggers no
     * notification or flag change.
     */
    public synchronized void stopTTSPlaying() {
        if(!TtsManager.getInstance().isTtsPlaying()){
            return;
        }
        LogUtils.i("Stop TTS playing", MediaOutputBridge.class);
        if (releaseTtsPlaying()) {
            AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(10, PLAYER_STOP);
            LogUploader.getInstance().uploadUserTrace("player", "interupt", logInfo);
        }
        SystemState.getInstance().clearFlags(16);
    }

    /**
     * Stops, resets and releases the oneshot player, then clears oneshotPlaying (which fires
     * onOneshotAudioPlayStop) and returns true. Without a player it only logs, uploads a "fail"
     * trace and returns false.
     */
    private boolean releaseOneshotAudioPlaying() {
        if (mOneshotPlayer != null) {
            LogUtils.d("mOneshotPlayer current volume " + mOneshotPlayer.getVolume()
                    + ", currentVolume=" + currentVolume, MediaOutputBridge.class);
            // The device volume is restored only if this clip used a positive fixed volume and the
            // device level differs from the saved one. For example, with 8 saved and the device at
            // 15 after a clip at 15, the device is set back to 8.
            if (mOneshotPlayer.getVolume() > 0
                    && currentVolume != AudioController.getInstance().getVolume()) {
                AudioController.getInstance().setVolume(currentVolume, false);
            }
            // After release the player cannot be reused, so the reference is cleared right after.
            mOneshotPlayer.stop();
            mOneshotPlayer.reset();
            mOneshotPlayer.release();
            mOneshotPlayer = null;
            setOneshotPlaying(false);
            return true;
        } else {
            LogUtils.w("## No need release Oneshot AudioPlayer ##", MediaOutputBridge.class);
            LogUploader.getInstance().uploadUserTrace("player", "fail", logInfo);

        }
        return false;
    }

    /**
     * Returns true only when stopTts returns TTS_ERROR_CODE_SUCCESS. In that case the stop
     * feedback and the listener run through onTtsStatusChange(false). Any exception is swallowed
     * and yields false. The method takes no lock of its own.
     */
    public boolean releaseTtsPlaying() {
        boolean result = false;

        try {
            int ret = TtsManager.getInstance().stopTts();
            if (ret == Constants.TTS_ERROR_CODE_SUCCESS) {
                onTtsStatusChange(false);
                LogUploader.getInstance().uploadUserTrace("player", "finish", logInfo);
                result = true;
            } else {
                LogUtils.e("##No need release TTS tts Playing##", MediaOutputBridge.class);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Unregisters the internal cache listener first, so progress for the old URL stops reaching
     * the outer listener. It then stops, resets and releases music and clears audioPlaying.
     * Returns false when there is no player or when any step throws.
     */
    private synchronized boolean releaseAudioPlaying() {
        try {
            if (innerCacheListener != null) {
                GeniMediaPlayer.getCacheProxy(SystemInfo.getContext(), maxCachedMusicCount).unregisterCacheListener(innerCacheListener);
            }
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
                mAudioPlayer.reset();
                mAudioPlayer.release();
                mAudioPlayer = null;
                setAudioPlaying(false);
                return true;
            } else {
                LogUtils.e("## No need stop AudioPlaying ##", MediaOutputBridge.class);
            }
            return false;
        } catch (Exception e) {
            LogUtils.e("## Error stopping AudioPlaying, e=" + e, MediaOutputBridge.class);
            return false;
        }

    }

    /**
     * Pauses music for another sound without reporting it. audioPlaying stays true and
     * doPlayerChangeSync does not run, so the wake lock, audio focus and reported status stay as
     * they were. recoveryAudioPlaying relies on audioPlaying still being true. A player that is
     * not playing is left alone.
     */
    public synchronized void suspendAudioPlaying() {
        try {
            if (mAudioPlayer == null) {
                LogUtils.w("## No need suspend AudioPlaying##",
                        MediaOutputBridge.class);
                return;
            }
            if(mAudioPlayer.isPlaying()){
                LogUtils.i("Suspend playing", MediaOutputBridge.class);
                mAudioPlayer.pause();

                // The state goes to 2 here, and the calling start method then sets its own state.
                SystemState.getInstance().setState(2);
                LogUploader.getInstance().uploadUserTrace("player", "suspend", logInfo);
            }else{
                LogUtils.i("Already in Suspend state", MediaOutputBridge.class);
            }


        } catch (Exception e) {
            LogUtils.e("## Error suspending AudioPlaying, e=" + e, MediaOutputBridge.class);
        }
    }

    /**
     * User-level pause. Unlike suspend it clears audioPlaying, so recoveryAudioPlaying will not
     * restart this track, and it reports PAUSE, which releases the wake lock and focus. pause() is
     * called without checking isPlaying. If it throws, the rest of the steps are skipped and the
     * error is logged.
     */
    public synchronized void pauseAudioPlaying() {
        try {
            if (mAudioPlayer != null) {
                LogUtils.i("Pause playing", MediaOutputBridge.class);
                mAudioPlayer.pause();

                setAudioPlaying(false);
                SystemState.getInstance().setState(2);
                doPlayerChangeSync(PAUSE);

                AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(5, PLAYER_PAUSE);
                LogUploader.getInstance().uploadUserTrace("player", "pause", logInfo);
            } else {
                LogUtils.e("## Can not pause AudioPlaying##", MediaOutputBridge.class);
            }
        } catch (Exception e) {
            LogUtils.e("## Error pausing AudioPlaying, e=" + e, MediaOutputBridge.class);
        }
    }

    /**
     * Restarts music and reports PLAY, which gives reason "play" and PLAYER_START to onStatus, and
     * sends PLAYER_RESUME to the core. The state becomes 8, so a later TTS start is queued.
     */
    public synchronized void resumeAudioPlaying() {
        try {
            if (mAudioPlayer != null) {
                LogUtils.i("Resume playing", MediaOutputBridge.class);
                mAudioPlayer.start();
                setAudioPlaying(true);
                SystemState.getInstance().setState(8);
                doPlayerChangeSync(PLAY);

                AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(5, PLAYER_RESUME);

                LogUploader.getInstance().uploadUserTrace("player", "resume", logInfo);
            } else {
                LogUtils.e("## Can not resume AudioPlaying##", MediaOutputBridge.class);
            }
        } catch (Exception e) {
            LogUtils.e("## Error resuming AudioPlaying, e=" + e, MediaOutputBridge.class);
        }

    }

    /**
     * Restarts music that suspendAudioPlaying paused, but only when neither a oneshot nor TTS is
     * playing. Otherwise it only logs and music stays paused. It requires audioPlaying to be true,
     * so a track the user paused is not restarted. It reports PLAY but sends no notifyState.
     */
    public synchronized void recoveryAudioPlaying() {
        if (!oneshotPlaying && !TtsManager.getInstance().isTtsPlaying()) {
            if (mAudioPlayer != null && audioPlaying) {
                LogUtils.i("Recovery playing", MediaOutputBridge.class);
                mAudioPlayer.start();
                setAudioPlaying(true);
                SystemState.getInstance().setState(8);
                doPlayerChangeSync(PLAY);
                LogUploader.getInstance().uploadUserTrace("player", "suspendToResume", logInfo);
            } else {
                LogUtils.e("## Can not recovery AudioPlaying##", MediaOutputBridge.class);
            }
            return;
        }
        LogUtils.i("There is  oneshot or tts playing, recovery later!", MediaOutputBridge.class);
    }

    /**
     * Seeks in seconds: relative adds to the current position, absolute sets it directly, so 90
     * absolute goes to 90000 ms. The listener receives an integer percent: at 45000 ms of a 180000
     * ms track, 45000*100/180000 = 25. Nothing happens unless audioPlaying is true. Exceptions are
     * logged.
     */
    public void seekAudioPlaying(int position, boolean relative) {
        try {
            if (mAudioPlayer == null || !audioPlaying) {
                return;
            }
            if (relative) {
                LogUtils.i("It is relative seek from:" + mAudioPlayer.getCurrentPosition(), MediaOutputBridge.class);
                mAudioPlayer.seekTo(mAudioPlayer.getCurrentPosition() + position * 1000);// 快进和快退的单元是秒
            } else {
                LogUtils.i("It is absolute seek");
                mAudioPlayer.seekTo(position * 1000);// 快进和快退的单元是秒
            }
            if (listener != null) {
                listener.onAudioSeek(mAudioPlayer.getCurrentPosition() * 100/ mAudioPlayer.getDuration());
            }
        } catch (Exception e) {
            LogUtils.e("## Error seeking AudioPlaying, e=" + e, MediaOutputBridge.class);
        }
    }

    /**
     * Chooses what plays after a completion. If expectSpeech is set, it opens the far-field
     * microphone with the getWakeupType code and plays the expect_speech prompt, leaving the queue
     * untouched. Otherwise it takes the head of the queue and starts it by type through the normal
     * start methods. With an empty queue it posts message 41 to DeviceController after 500 ms if
     * audioPlaying is still true, and otherwise abandons audio focus.
     */
    public void playNext(){
        LogUtils.i("<---check play next...>>audioPlaying=" + audioPlaying + ">>expectSpeech=" + expectSpeech, MediaOutputBridge.class);
        if(expectSpeech){
            LogUtils.i(">>>>>need open mic here");

            if(RecorderManager.getInstance().isFarField()){
                FarFieldRecorder farFieldRecorder = (FarFieldRecorder) RecorderManager.getInstance().getRecorder();
                farFieldRecorder.openMic(getWakeupType());
            }

            startPromptPlaying(ResUtil.getResId("com.alibaba.ailabs.custom","raw","expect_speech"));
            // The flag is cleared after one use, so only the first completion after
            // setExpectSpeech(true, ...) opens the microphone.
            expectSpeech = false;
        }else{

            int lastSavedVolume = currentVolume;
            AudioSource source = new AudioSource();
            String path = null;
            GeniMediaPlayer player = null;
            try{
                // remove() throws on an empty queue. The catch leaves path null, which selects the
                // else branch below.
                player = playList.remove();
                path = player.getDataPath();
                source.path = path;
                source.volume = player.getVolume();
            }catch (Exception e){
                LogUtils.w("Exception in get playlist:" + e.getMessage());
            }

            if(StringUtil.isNotEmpty(path)){
                LogUtils.i("<---playing next:" + path, MediaOutputBridge.class);
                // player is non-null here because path came from it. A start method may queue the
                // item again, at the tail, if SystemState is still 4 or more.
                switch (player.getPlayerId()){
                    case typeAudio:
                        startAudioPlaying(path);
                        break;
                    case typeTts:
                        startTTSPlaying(path);
                        break;
                    case typeOneshot:
                        startOneshotAudioPlaying(source);
                        break;
                    default:
                        startOneshotAudioPlaying(source);
                }
            }else{
                if(audioPlaying){
                    LogUtils.i("<---recover audio playing", MediaOutputBridge.class);

                    DeviceController.getInstance().sendEmptyMessageDelayed(41,500);

                }else{
                    LogUtils.i("<---nothing need play next!", MediaOutputBridge.class);
                    AudioController.getInstance().abandonAudioFocus();
                }
            }
        }
    }

    /**
     * Shared completion listener for all players. It first sends mMsgOnTTSCompleted to
     * DeviceController and resets it to 40, so a custom code is sent exactly once. For a
     * GeniMediaPlayer (music or oneshot) it finishes that kind, restores the saved device volume
     * if the player had a positive fixed volume, and runs playNext. A plain MediaPlayer is the
     * prompt or the alarm, with the prompt checked first, and playNext is not called for it.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        LogUtils.i("On play complete!", MediaOutputBridge.class);
        DeviceController.getInstance().sendEmptyMessage(mMsgOnTTSCompleted);
        mMsgOnTTSCompleted = 40;
        if (player instanceof GeniMediaPlayer) {
            GeniMediaPlayer mp = (GeniMediaPlayer) player;
            if (typeAudio == mp.getPlayerId()) {
                finishAudioPlaying();
            } else if (typeOneshot == mp.getPlayerId()) {
                finishOneshotAudioPlaying();
            }
            if (mp.getVolume() > 0 && currentVolume != AudioController.getInstance().getVolume()) {
                LogUtils.d("recovery last saved Volume=" + currentVolume,
                        MediaOutputBridge.class);
                AudioController.getInstance().setVolume(currentVolume, false);
            }
            playNext();
        } else {
            if (promptPlaying) {
                stopPromptPlaying();
            } else if (alarmPlaying) {
                stopAlarmPlaying();
            }
        }
    }

    /**
     * Resets the state to 2, reports PLAYER_STOP and a finish trace, then releases the prompt
     * player. Errors from stop, reset or release are ignored, and the finally block always clears
     * the reference and promptPlaying.
     */
    private void stopPromptPlaying() {
        SystemState.getInstance().setState(2);
        LogUtils.i("Prompt playing finished", MediaOutputBridge.class);
        JSONObject object = new JSONObject();
        object.put("audioType", "prompt");
        object.put("commandId", "");
        AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(11, PLAYER_STOP);
        LogUploader.getInstance().uploadUserTrace("player", "finish", object);
        try {
            mPromptPlayer.stop();
            mPromptPlayer.reset();
            mPromptPlayer.release();
        } catch (Exception e) {
        } finally {
            mPromptPlayer = null;
            promptPlaying = false;
        }
    }

    /**
     * Arms or disarms the one-item skip checked by startTTSPlaying.
     */
    public void ignoreNextTts(boolean ignoreNextTts) {
        this.ignoreNextTts = ignoreNextTts;
    }

    /**
     * Stops music, oneshot, TTS and alarm and empties the queue. A prompt that is playing keeps
     * running.
     */
    public void clean() {
        stopAudioPlaying();
        stopOneshotAudioPlaying();
        stopTTSPlaying();
        stopAlarmPlaying();
        playList.clear();
    }

    /**
     * Does what clean does, and also releases whichever control ControlManager currently holds.
     */
    public void cleanAll() {
        clean();
        ControlManager.getInstance().releaseControl(ControlManager.getInstance().getCurrentControl());
    }

    /**
     * Like clean, but leaves music alone. stop() uses it.
     */
    public void cleanTP() {
        stopOneshotAudioPlaying();
        stopTTSPlaying();
        stopAlarmPlaying();
        playList.clear();
    }

    /**
     * Hands the text to DeviceController as message 24. Nothing is played here.
     */
    public void composeGenieTts(String text) {
        DeviceController.getInstance().obtainMessage(24, text).sendToTarget();
    }

    /**
     * Stops music, oneshot and alarm and empties the queue. TTS and a prompt keep playing.
     */
    public void sleep() {
        stopAudioPlaying();
        stopOneshotAudioPlaying();
        stopAlarmPlaying();
        playList.clear();
    }

    /**
     * Returns true when the item was queued, and every start method then returns without playing.
     * Music and oneshot skip the queue while the music bit 8 is set, which only music start and
     * resume set, so they take over from music. Any other state of 4 or more queues the item, and
     * TTS is queued while music plays as well. The queue holds at most 20 entries, and offer()
     * discards anything past that.
     */
    public boolean addToPlaylist(int type, AudioSource source) {
        // Worked cases: during music the state is 8, so music or a oneshot returns false and
        // plays, while TTS reaches the next test with 8 >= 4 and is queued. At state 2 nothing is
        // queued.
        if ((type == typeAudio || type == typeOneshot) && (SystemState.getInstance().getState() & 8) != 0) {
            return false;
        } else if (SystemState.getInstance().getState() >= 4) {
            // The placeholder records only type, path and volume, and it is never prepared.
            GeniMediaPlayer player = new GeniMediaPlayer(type);
            player.setDataPath(source.path);
            player.setVolume(source.volume);
            playList.offer(player);
            // true is returned whether or not offer accepted the entry.
            return true;
        }
        return false;
    }

    /**
     * Wrapper with volume 0, so the device volume is unchanged.
     */
    @SuppressLint("InlinedApi")
    public synchronized void startAudioPlaying(String audioPath) {
        AudioSource source = new AudioSource();
        source.path = audioPath;
        startAudioPlaying(source);
    }

    /**
     * Replaces any current music outright: it is stopped, not suspended, so it is never recovered.
     * TTS is also stopped, while oneshot and alarm players are left as they are. It sets state 8,
     * builds a player on the configured stream, optionally behind the cache proxy, and prepares on
     * a worker thread. On success it reports PLAY, which takes the wake lock and audio focus.
     */
    @SuppressLint("InlinedApi")
    public synchronized void startAudioPlaying(AudioSource source) {
        if (addToPlaylist(typeAudio, source)) {
            LogUtils.i("Still in WORKING state, push Audio to play list!", MediaOutputBridge.class);
            return;
        }
        if (mAudioPlayer != null) {
            LogUtils.i("There is a Audio is playing, stop it first",
                    MediaOutputBridge.class);
            // stopAudioPlaying nulls mediaInfo. Track info set before this call is lost when an
            // old player exists.
            stopAudioPlaying();
        }
        if (TtsManager.getInstance().isTtsPlaying()) {
            LogUtils.i("There is a tts is playing, stop it first",
                    MediaOutputBridge.class);
            stopTTSPlaying();
        }
        LogUtils.i("Start Audio playing:" + source, MediaOutputBridge.class);
        SystemState.getInstance().setState(8);
        try {
            DeviceController.getInstance().removeMessages(43);
            LogUploader.getInstance().uploadUserTrace("player", "start", logInfo);

            mAudioPlayer = new GeniMediaPlayer(typeAudio);
            mAudioPlayer.setAudioStreamType(getAudioOutputStream());
            if (leftChannelVolume != -1 && rightChannelVolume != -1) {
                mAudioPlayer.setVolume(leftChannelVolume, rightChannelVolume);
            }
            if (source.volume > 0) {
                playAtFixedVolume(source.volume);
                mAudioPlayer.setVolume(source.volume);
            }
            mAudioPlayer.setOnCompletionListener(this);
            // onSeekComplete calls start(), so every completed seek on this player resumes
            // playback.
            mAudioPlayer.setOnSeekCompleteListener(this);
            // With caching on, the player reads from the proxy's local URL. The internal listener
            // is registered for this URL only when an outer listener exists, and
            // releaseAudioPlaying unregisters it.
            if (cacheMusic) {
                HttpProxyCacheServer cahcheProxy = GeniMediaPlayer.getCacheProxy(SystemInfo.getContext(), maxCachedMusicCount);
                String proxyUrl = cahcheProxy.getProxyUrl(source.path);
                if (outterCacheListener != null) {
                    cahcheProxy.registerCacheListener(innerCacheListener, source.path);
                }
                LogUtils.d("Proxy path:" + proxyUrl + ", is cached:" + cahcheProxy.isCached(source.path));
                mAudioPlayer.setDataSource(proxyUrl);
            } else {
                mAudioPlayer.setDataSource(source.path);
            }
            LogUploader.getInstance().uploadUserTrace("player", "setDataSource", logInfo);
            // Uses the same identity check as the oneshot thread, so a failure does not stop a
            // newer track.
            final GeniMediaPlayer player = mAudioPlayer;
            new Thread() {
                public void run() {
                    try {
                        player.prepare();
                        player.start();
                        // audioPlaying is set only after start succeeds, so seeks and recovery
                        // ignore the track while it prepares.
                        setAudioPlaying(true);

                        doPlayerChangeSync(PLAY);

                        AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(5, PLAYER_START);
                        LogUploader.getInstance().uploadUserTrace("player", "audio_playing", logInfo);
                    } catch (Exception e) {
                        LogUtils.e("Prepare failed:" + e.getMessage(), MediaOutputBridge.class);
                        synchronized (MediaOutputBridge.this) {
                            if (player == mAudioPlayer) {
                                stopAudioPlaying();
                            }
                        }
                    }
                }
            }.start();
        } catch (Exception e) {
            // Runs when player setup throws on the calling thread. With caching on, it retries
            // once on the same player with the original path, bypassing the proxy. Otherwise, or
            // if that retry's setup also throws, it reports STOP, which releases the wake lock and
            // focus, and clears flag 8.
            LogUtils.e("Prepare failed:" + e.getMessage(), MediaOutputBridge.class);
            if (cacheMusic) {
                try {
                    mAudioPlayer.setDataSource(source.path);
                    LogUploader.getInstance().uploadUserTrace("player", "setDataSource", logInfo);
                    final GeniMediaPlayer player = mAudioPlayer;
                    new Thread() {
                        public void run() {
                            try {
                                player.prepare();
                                player.start();
                                setAudioPlaying(true);
                                doPlayerChangeSync(PLAY);
                                AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(5, PLAYER_START);
                                LogUploader.getInstance().uploadUserTrace("player", "audio_playing", logInfo);
                            } catch (Exception e) {
                                LogUtils.e("Prepare failed:" + e.getMessage(), MediaOutputBridge.class);
                                synchronized (MediaOutputBridge.this) {
                                    if (player == mAudioPlayer) {
                                        stopAudioPlaying();
                                    }
                                }
                            }
                        }
                    }.start();
                } catch (Exception e1) {
                    LogUtils.e("Prepare failed:" + e.getMessage(), MediaOutputBridge.class);
                    setAudioPlaying(false);

                    doPlayerChangeSync(STOP);

                    LogUploader.getInstance().uploadUserTrace("player", "fail", logInfo);
                    SystemState.getInstance().clearFlags(8);
                }
            } else {
                setAudioPlaying(false);
                doPlayerChangeSync(STOP);

                LogUploader.getInstance().uploadUserTrace("player", "fail", logInfo);
                SystemState.getInstance().clearFlags(8);
            }
        }
    }

    /**
     * Message code that the next completion of any player or of TTS sends to DeviceController,
     * after which it is reset to 40. startPromptPlaying sets it.
     */
    public int mMsgOnTTSCompleted = 40;

    /**
     * Plays a bundled resource over everything else. Music is suspended so it can be recovered,
     * while TTS, oneshot, an earlier prompt and the alarm are stopped. It bypasses the queue and
     * does not change SystemState on start. MediaPlayer.create returns an already prepared player
     * or null. A null, like any other exception, lands in the catch and leaves promptPlaying
     * false, so onCompletion does not treat later completions as the prompt's.
     */
    @SuppressLint("InlinedApi")
    public synchronized void startPromptPlaying(int resId, int msgOnPromptCompleted) {
        try {
            if (audioPlaying) {
                LogUtils.d("There is a Audio is playing, pause it first", MediaOutputBridge.class);
                suspendAudioPlaying();
            }
            if (TtsManager.getInstance().isTtsPlaying()) {
                LogUtils.d("There is a tts is playing, stop it first",
                        MediaOutputBridge.class);
                stopTTSPlaying();
            }
            if (oneshotPlaying) {
                LogUtils.d("There is a oneshot audio playing, stop it first",
                        MediaOutputBridge.class);
                stopOneshotAudioPlaying();
            }
            if(promptPlaying){
                stopPromptPlaying();
            }
            if (alarmPlaying) {
                stopAlarmPlaying();
            }
            LogUtils.i("Start Prompt Playing:" + msgOnPromptCompleted, MediaOutputBridge.class);
            JSONObject object = new JSONObject();
            object.put("audioType", "prompt");
            object.put("commandId", "");
            // The code is stored before the player exists. If creation fails, it is sent at the
            // next completion of another player or of TTS.
            mMsgOnTTSCompleted = msgOnPromptCompleted;
            LogUploader.getInstance().uploadUserTrace("player", "start", object);
            // On Lollipop and later the stream is set through AudioAttributes with a new audio
            // session id. Channel gains are applied only on this path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attributes = new AudioAttributes.Builder().setLegacyStreamType(getAudioOutputStream()).build();
                mPromptPlayer = MediaPlayer.create(SystemInfo.getContext(), resId, attributes, AudioSystem.newAudioSessionId());
                if (leftChannelVolume != -1 && rightChannelVolume != -1) {
                    mPromptPlayer.setVolume(leftChannelVolume, rightChannelVolume);
                }
            } else {
                mPromptPlayer = MediaPlayer.create(SystemInfo.getContext(), resId);
            }

            mPromptPlayer.setOnCompletionListener(this);
            mPromptPlayer.start();
            // Replaces logInfo with the prompt's payload, and later traces for other players reuse
            // it.
            getInstance().setLoggerInfo(object);
            AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(11, PLAYER_START);
            LogUploader.getInstance().uploadUserTrace("player", "audio_playing", object);
            promptPlaying = true;
        } catch (Exception e) {
            LogUtils.e("##someting error at startPromptPlaying##", MediaOutputBridge.class);
        }
    }

    /**
     * Uses the default completion code 40.
     */
    public synchronized void startPromptPlaying(int resId) {
        LogUtils.i("Start common Prompt Playing:" + resId, MediaOutputBridge.class);
        startPromptPlaying(resId, 40);
    }

    /**
     * Plays an alarm file. Music is stopped outright rather than suspended, so it is not
     * recovered, and oneshot and any earlier alarm are stopped too. prepare() runs synchronously
     * while the lock is held. TTS is stopped only after prepare succeeds, so a bad path leaves TTS
     * running. It bypasses the queue and leaves SystemState unchanged. On failure the half-built
     * player is released and alarmPlaying stays false.
     */
    @SuppressLint("InlinedApi")
    public synchronized void startAlarmPlaying(String path) {
        try {
            if (audioPlaying) {
                LogUtils.d("There is a Audio is playing, stop it first", MediaOutputBridge.class);
                stopAudioPlaying();
            }
            if (oneshotPlaying) {
                LogUtils.d("There is a oneshot audio playing, stop it first",
                        MediaOutputBridge.class);
                stopOneshotAudioPlaying();
            }
            // stopAlarmPlaying returns unless alarmPlaying is true, so it only tears down an alarm
            // that started fully.
            stopAlarmPlaying();//如果已在播报

            mAlarmPlayer = new MediaPlayer();
            mAlarmPlayer.setAudioStreamType(getAudioOutputStream());
            mAlarmPlayer.setOnCompletionListener(this);
            mAlarmPlayer.setDataSource(path);
            mAlarmPlayer.prepare();
            if (TtsManager.getInstance().isTtsPlaying()) {
                stopTTSPlaying();
            }
            mAlarmPlayer.start();
            JSONObject object = new JSONObject();
            object.put("audioType", "alarm");
            object.put("commandId", "");
            getInstance().setLoggerInfo(object);
            AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(11, PLAYER_START);
            LogUploader.getInstance().uploadUserTrace("player", "audio_playing", object);
            alarmPlaying = true;
        } catch (Exception e) {
            LogUtils.e("##someting error at startPromptPlaying##", MediaOutputBridge.class);
            if (mAlarmPlayer != null) {
                mAlarmPlayer.release();
                mAlarmPlayer = null;
            }
        }
    }

    /**
     * Sets the state to 2 and uploads a finish trace before releasing. The finally block always
     * clears the reference and flag and reports PLAYER_STOP, even if release threw.
     */
    public synchronized void stopAlarmPlaying() {
        if (!alarmPlaying) {
            return;
        }
        SystemState.getInstance().setState(2);
        LogUtils.i("Alarm playing finished", MediaOutputBridge.class);
        JSONObject object = new JSONObject();
        object.put("audioType", "alarm");
        object.put("commandId", "");
        LogUploader.getInstance().uploadUserTrace("player", "finish", object);
        try {
            mAlarmPlayer.stop();
            mAlarmPlayer.reset();
            mAlarmPlayer.release();
        } catch (Exception e) {
        } finally {
            mAlarmPlayer = null;
            alarmPlaying = false;
            AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(11, PLAYER_STOP);
        }
    }

    /**
     * Wrapper with volume 0, so no fixed volume is applied.
     */
    public synchronized void startTTSPlaying(String path) {
        AudioSource source = new AudioSource();
        source.path = path;
        startTTSPlaying(source);
    }

    /**
     * Plays a TTS item through TtsManager. If ignoreNextTts is armed, this item is consumed
     * instead, and with the built-in engine its file is deleted. Otherwise, after the queue check,
     * music is suspended, TTS, oneshot and alarm are stopped, the state becomes 16 and the engine
     * starts. A fixed volume is applied only after a successful start, and for any non-zero
     * volume. A failed start reports a TTS stop through onTtsStatusChange(false).
     */
    public synchronized void startTTSPlaying(AudioSource source) {
        if (ignoreNextTts) {
            LogUtils.i("ignoreNextTts is true, ignore this tts!",
                    MediaOutputBridge.class);
            if (!TtsManager.getInstance().useThirdPartyTtsEngine()) {
                FileUtil.deleteFile(source.path);
            }
            ignoreNextTts = false;
            return;
        }
        // Worked case: during music the state is 8, which is at least 4, so this TTS is queued and
        // playNext starts it after the music completes.
        if (addToPlaylist(typeTts, source)) {
            LogUtils.i("Still in WORKING state, push TTS to play list!", MediaOutputBridge.class);
            return;
        }
        if (audioPlaying) {
            LogUtils.d("There is a Audio is playing, suspend it first", MediaOutputBridge.class);
            suspendAudioPlaying();
        }
        if (TtsManager.getInstance().isTtsPlaying()) {
            LogUtils.d("There is a tts is playing, stop it first",
                    MediaOutputBridge.class);
            stopTTSPlaying();
        }
        if (oneshotPlaying) {
            LogUtils.d("There is a oneshot audio playing, stop it first",
                    MediaOutputBridge.class);
            stopOneshotAudioPlaying();
        }
        if (alarmPlaying) {
            stopAlarmPlaying();
        }
        LogUtils.i("Start TTS playing:" + source, MediaOutputBridge.class);
        // State 16 is cleared by finishTTSPlaying and stopTTSPlaying.
        SystemState.getInstance().setState(16);
        try {
            LogUploader.getInstance().uploadUserTrace("player", "start", logInfo);
            if (leftChannelVolume != -1 && rightChannelVolume != -1) {
                TtsManager.getInstance().setVolume(leftChannelVolume, rightChannelVolume);
            }
            int ret = -1;
            // The third-party engine receives the raw path string, and the built-in engine
            // receives it as a File.
            if (TtsManager.getInstance().useThirdPartyTtsEngine()) {
                ret = TtsManager.getInstance().startTts(source.path, true);
            } else {
                ret = TtsManager.getInstance().startTts(new File(source.path), true);
            }
            if (ret == Constants.TTS_ERROR_CODE_SUCCESS) {//success
                if (source.volume != 0) {
                    playAtFixedVolume(source.volume);
                    TtsManager.getInstance().setVolume(source.volume);
                }
                LogUploader.getInstance().uploadUserTrace("player", "setDataSource", logInfo);
                onTtsStatusChange(true);
                AiLabsCore.getInstance(SystemInfo.getContext()).notifyState(10, PLAYER_START);
                LogUploader.getInstance().uploadUserTrace("player", "audio_playing", logInfo);

            } else {
                // Throwing sends a bad error code into the same catch as engine exceptions.
                throw new Exception("start tts failed, error code=" + ret);
            }
        } catch (Exception e) {
            LogUtils.e("play tts failed:" + e.getMessage());
            onTtsStatusChange(false);
            LogUploader.getInstance().uploadUserTrace("player", "fail", logInfo);
        }
    }

    /**
     * Saves the device volume into currentVolume, then sets the device to targetVolume. For
     * example, with the device at 8 and a target of 15, currentVolume becomes 8 and the device 15.
     * Only one level is kept, so a second call before the restore overwrites it with the level
     * current at that time.
     */
    public synchronized void playAtFixedVolume(int targetVolume) {
        // 保存当前音量，播完后再恢复
        currentVolume = AudioController.getInstance().getDeviceVolume();
        LogUtils.d("save current volume:" + currentVolume);
        AudioController.getInstance().setVolume(targetVolume, false);
    }

    /**
     * Completion hook for TTS, mirroring onCompletion. It sends mMsgOnTTSCompleted and resets it
     * to 40, finishes TTS, restores the saved volume when the engine volume is positive and the
     * device differs, then calls playNext. finishTTSPlaying runs before playNext, so onTtsStop
     * sees expectSpeech before playNext clears it.
     */
    public void onTtsCompleted() {
        LogUtils.i("On play complete!",
                MediaOutputBridge.class);
        DeviceController.getInstance().sendEmptyMessage(mMsgOnTTSCompleted);
        mMsgOnTTSCompleted = 40;
        finishTTSPlaying();
        if (TtsManager.getInstance().getVolume() > 0
                && currentVolume != AudioController.getInstance().getVolume()) {
            LogUtils.d("recovery last saved Volume=" + currentVolume,
                    MediaOutputBridge.class);
            AudioController.getInstance().setVolume(currentVolume, false);
        }
        playNext();
    }

    /**
     * needFeedback is consumed only on a stop. The first stop after it is set sends one "complete"
     * tts event through CloudEventSender and clears the flag, and a start sends nothing. The
     * listener hears every change, and onTtsStop receives expectSpeech as it stands at that
     * moment.
     */
    public synchronized void onTtsStatusChange(boolean start) {
        LogUtils.d("#### Change tts play state:" + start, MediaOutputBridge.class);
        //播放Tts结束后，发送消息给云端
        if (needFeedback) {
            PlayerFeedback feedback = new PlayerFeedback();
            feedback.setType("tts");
            if (!start) {
                feedback.setReason("complete");
                CloudEventSender.getInstance().sendSystemEvent(feedback);
                needFeedback = false;
            }
        }
        if (listener != null) {
            if (start) {
                listener.onTtsStart();
            } else {
                listener.onTtsStop(expectSpeech);
            }
        }

    }

    /**
     * Only players created after this call use the new stream. Existing ones keep theirs.
     */
    public void setAudioOutputStream(int audioOutputStream) {
        this.audioOutputStream = audioOutputStream;
    }

    public int getAudioOutputStream() {
        return audioOutputStream;
    }

    /**
     * True also while music is suspended. False after a user pause or before prepare finishes.
     */
    public synchronized boolean isAudioPlaying() {
        return audioPlaying;
    }

    public GeniMediaPlayer getAudioPlayer() {
        return mAudioPlayer;
    }

    public GeniMediaPlayer getOneshotPlayer() {
        return mOneshotPlayer;
    }

    public MediaPlayer getAlarmPlayer() {
        return mAlarmPlayer;
    }

    public MediaPlayer getPromptPlayer() {
        return mPromptPlayer;
    }

    /**
     * Every write of audioPlaying in this class goes through here.
     */
    private synchronized void setAudioPlaying(boolean audioPlaying) {
        LogUtils.d("####Change audio play state:" + audioPlaying, MediaOutputBridge.class);
        this.audioPlaying = audioPlaying;
    }

    /**
     * Fires the listener on every call, including repeated false values from each oneshot release.
     */
    private synchronized void setOneshotPlaying(boolean oneshotPlaying) {
        LogUtils.d("####Change Oneshot play state:" + oneshotPlaying);
        this.oneshotPlaying = oneshotPlaying;
        if (listener != null) {
            if (oneshotPlaying) {
                listener.onOneshotAudioPlayStart();
            } else {
                listener.onOneshotAudioPlayStop();
            }
        }
    }

    /**
     * Stores channel gains for future players and TTS starts, and applies them at once to existing
     * music, alarm, oneshot and prompt players. A running TTS keeps its gains until the next
     * startTTSPlaying. Passing -1 for either channel stops the gains from being applied to new
     * players.
     */
    public synchronized void setVolume(float left, float right) {

        this.leftChannelVolume = left;
        this.rightChannelVolume = right;

        if (mAudioPlayer != null) {
            mAudioPlayer.setVolume(left, right);
        }
        if (mAlarmPlayer != null) {
            mAlarmPlayer.setVolume(left, right);
        }
        if (mOneshotPlayer != null) {
            mOneshotPlayer.setVolume(left, right);
        }

        if (mPromptPlayer != null) {
            mPromptPlayer.setVolume(left, right);
        }
    }

    public void setLoggerInfo(JSONObject logInfo) {
        this.logInfo = logInfo;
    }

    /**
     * replyText is only stored here. The other values are read by playNext, getWakeupType and
     * onTtsStatusChange.
     */
    public void setExpectSpeech(boolean expectSpeech, boolean needFeedback,
                                String replyText, String wakeupType) {
        LogUtils.d("setExpectSpeech: wakeupType=" + wakeupType);
        this.expectSpeech = expectSpeech;
        this.needFeedback = needFeedback;
        this.replyText = replyText;
        this.wakeupType = wakeupType;
    }

    public int getWakeupVolume() {
        return wakeupVolume;
    }

    public void setWakeupVolume(int wakeupVolume) {
        this.wakeupVolume = wakeupVolume;
    }

    /**
     * Maps the stored wakeup type to the code that playNext passes to FarFieldRecorder.openMic:
     * "press" gives 7, "voiceMessage" 5 and "continuity" 1. "activity", null and any other string
     * give 0.
     */
    public int getWakeupType() {
        LogUtils.d("wakeupType=" + wakeupType);
        if ("activity".equals(wakeupType)) {
            return 0;
        }
        if ("continuity".equals(wakeupType)) {
            return 1;
        }
        if ("voiceMessage".equals(wakeupType)) {
            return 5;
        }
        if ("press".equals(wakeupType)) {
            return 7;
        }
        return 0;
    }

    /**
     * JSON of the current track, supplied by setMediaInfo and nulled after each music stop or
     * finish. doPlayerChangeSync writes status and reason into it and copies its fields into the
     * status update.
     */
    public JSONObject mediaInfo = null;

    public void setMediaInfo(JSONObject mediaInfo){
        LogUtils.d("setMediaInfo:" + JSON.toJSONString(mediaInfo), MediaOutputBridge.class);
        this.mediaInfo = mediaInfo;
    }

    /**
     * Refreshes the stored object in place before returning it. Progress is written in
     * milliseconds, unlike getProgress's seconds, and status comes from isPlaying(), so a
     * suspended track reads "pause". Returns null when no track info is set.
     */
    public JSONObject getMediaInfo(){
        if (mediaInfo != null) {
            if (mAudioPlayer != null) {
                mediaInfo.put("progress", mAudioPlayer.getCurrentPosition());
                if(mAudioPlayer.isPlaying()){
                    mediaInfo.put("status",PLAY);
                }else{
                    mediaInfo.put("status",PAUSE);
                }

                LogUtils.d("<---current audio playing progress:" + mAudioPlayer.getCurrentPosition(), MediaOutputBridge.class);
            }
        }
        return mediaInfo;
    }

    /**
     * Returns the stored JSON without refreshing progress, or an empty string when none is set.
     */
    @Override
    public String getAudioInfo() {
        if (mediaInfo != null) {
            LogUtils.d(">>>> getAudioInfo:"+mediaInfo.toJSONString());
            return mediaInfo.toJSONString();
        }
        return "";
    }

    /**
     * Enabling creates the internal cache listener once and keeps it. That listener forwards each
     * progress callback to the outer listener and unregisters itself at 100 percent. Disabling
     * unregisters it from the proxy but keeps the object for reuse. The flag takes effect at the
     * next startAudioPlaying.
     */
    public synchronized void setCacheMusic(boolean cacheMusic) {
        this.cacheMusic = cacheMusic;
        if (cacheMusic) {
            if (innerCacheListener == null) {
                innerCacheListener = new CacheListener() {
                    @Override
                    public void onCacheAvailable(File f, String url, int process) {
                        LogUtils.d("cache progress:file=" + f.getAbsolutePath() + ", url=" + url + ", progress=" + process);
                        // Reading the field once means a concurrent unregisterCacheListener cannot
                        // null it between the check and the call.
                        ICacheListener listener = outterCacheListener;
                        if (listener != null) {
                            listener.onCacheProcessChanged(f, url, process);
                        }
                        if (process == 100) {
                            //cache完整后，要及时删除
                            GeniMediaPlayer.getCacheProxy(SystemInfo.getContext(), maxCachedMusicCount).unregisterCacheListener(innerCacheListener);
                        }
                    }
                };
            }
        } else {
            if (innerCacheListener != null) {
                GeniMediaPlayer.getCacheProxy(SystemInfo.getContext(), maxCachedMusicCount).unregisterCacheListener(innerCacheListener);
            }
        }
    }

    public boolean needCacheMusic() {
        return cacheMusic;
    }

    /**
     * Takes effect on later getCacheProxy calls.
     */
    public synchronized void setMaxCachedMusicCount(int maxCachedMusicCount) {
        this.maxCachedMusicCount = maxCachedMusicCount;
    }

    /**
     * In this class the directory is only stored and returned.
     */
    public String getCachedMusicDir() {
        return cachedMusicDir;
    }

    public void setCachedMusicDir(String dir) {
        this.cachedMusicDir = dir;
    }

    /**
     * The outer listener receives cache progress from innerCacheListener. Whether one is set also
     * decides whether startAudioPlaying registers the internal listener.
     */
    public synchronized void registerCacheListener(ICacheListener listener) {
        this.outterCacheListener = listener;
    }

    public synchronized void unregisterCacheListener() {
        this.outterCacheListener = null;
    }

    /**
     * Reflects the last doPlayerChangeSync action. It is 0 before the first one.
     */
    public synchronized int getAudioPlayerStatus() {
        return currentStatus;
    }

    public IMediaOutputListener getMediaOutputListener() {
        return listener;
    }

    /**
     * The listener receives music, oneshot, TTS and seek callbacks, and null turns them all off.
     */
    public void setMediaOutputListener(IMediaOutputListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the player after every completed seek, so seeking a paused track also resumes it.
     * audioPlaying and the reported status are not updated here.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogUtils.i("On seek complete!", MediaOutputBridge.class);
        mp.start();
    }


}
