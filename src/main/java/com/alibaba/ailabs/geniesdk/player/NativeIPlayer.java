/*
 * Acts as an IPlayer whose playback commands only log and report 0, while keeping a list of
 * IPlayerListeners that each onStatus call is passed on to. Registration, removal and notification
 * all lock on this object. The list is created on the first non-null registration. getAudioInfo
 * returns null, and getDuration and stop(dialogId) return 0 without logging.
 */
package com.alibaba.ailabs.geniesdk.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NativeIPlayer implements IPlayer, IPlayerListener {

    public List<IPlayerListener> mListeners;
    @Override
    public void registerListener(IPlayerListener listener) {
        synchronized (this) {
            if (listener != null) {
                // Duplicates are not filtered, so a listener registered twice is notified twice
                // for each status.
                if (mListeners == null) mListeners = new ArrayList<IPlayerListener>();
                mListeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterListener(IPlayerListener listener) {
        synchronized (this) {
            if (mListeners != null && listener != null) {
                // List.remove drops only the first matching entry, so one call undoes one of
                // several duplicate registrations.
                mListeners.remove(listener);
            }
        }
    }

    @Override
    public String getAudioInfo() {
        return null;
    }

    @Override
    public int seek(String seekMode, int seekTime) {
        Log.d("geniesdk", ">>>seek<<< seekMode:" + seekMode + ",seekTime:" + seekTime);
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getProgress() {
        Log.d("geniesdk", ">>>getProgress<<<");
        return 0;
    }

    @Override
    public int getStatus() {
        Log.d("geniesdk", ">>>getStatus<<<");
        return 0;
    }

    @Override
    public int play(String dialogId) {
        Log.d("geniesdk", ">>>play<<< payload:" + dialogId);
        return 0;
    }

    @Override
    public int pause() {
        Log.d("geniesdk", ">>>pause<<<");
        return 0;
    }

    @Override
    public int resume() {
        Log.d("geniesdk", ">>>resume<<<");
        return 0;
    }

    @Override
    public int stop(String dialogId) {
        return 0;
    }

    @Override
    public int stop() {
        Log.d("geniesdk", ">>>stop<<<");
        return 0;
    }

    @Override
    public int suspend() {
        Log.d("geniesdk", ">>>suspend<<<");
        return 0;
    }

    @Override
    public void onStatus(int id, int status) {
        Log.d("geniesdk", ">>>onStatus<<< id:" + id + ", status:" + status);

        // Listeners run while the lock is held, over a copy of the list, so a listener added or
        // removed during the loop changes only the next round.
        synchronized (this) {
            List<IPlayerListener> listeners = (mListeners != null) ? new ArrayList<IPlayerListener>(mListeners) : null;
            // Before any registration the list is null, size is 0 and no listener runs.
            int size = (listeners != null) ? listeners.size() : 0;
            for (int i = 0; i < size; i++) {
                IPlayerListener listener = listeners.get(i);
                // A listener that throws stops delivery to the rest and passes the exception to
                // the caller. Java locks are reentrant, so a listener may register or unregister
                // from here without deadlock.
                listener.onStatus(id, status);
            }
        }
    }
}
