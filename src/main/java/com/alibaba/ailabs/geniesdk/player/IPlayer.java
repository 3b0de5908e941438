/*
 * The control calls return int results and the read calls report duration, progress and status;
 * play and the one-argument stop take a dialog id.
 */
package com.alibaba.ailabs.geniesdk.player;

/**
 * The media player the core commands; status changes go to the registered listeners.
 */
public interface IPlayer {
    void registerListener(IPlayerListener listener);

    void unregisterListener(IPlayerListener listener);

    String getAudioInfo();

    int seek(String seekMode, int seekTime);

    int getDuration();

    int getProgress();

    int getStatus();

    int play(String dialogId);

    int pause();

    int resume();

    int stop(String dialogId);

    int stop();

    int suspend();
}
