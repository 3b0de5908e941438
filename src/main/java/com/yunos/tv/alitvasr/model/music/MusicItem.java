/*
 * Describes one audio track as public fields with getters and setters, and derives two of those
 * fields from a JSON string in audioExt. getAudioLength and getAudioType parse audioExt only while
 * their field still holds its empty value, 0 or null. They store what they read, or log and keep
 * the empty value if parsing fails. setAudioExt does not reset either field, so a length or type
 * already read stays in place after the JSON is replaced.
 */
package com.yunos.tv.alitvasr.model.music;

import android.util.Log;

import org.json.JSONObject;

/**
 * this class for each music item.
 */

public class MusicItem {

    public final static String TAG = "MusicItem";
    /**
     * 当前item标识
     */
    public String audioId;

    /**
     * 当前item标题
     */
    public String audioName;

    /**
     * 艺术家
     */
    public String audioAnchor;

    /**
     * 专辑名
     */
    public String audioAlbum;

    /**
     * 歌曲url
     */
    public String audioUrl;

    public String audioImageUrl;

    public String audioSource;

    public String audioFormat;

    public String audioExt;

    public long progress;

    public int position;

    public long audioLength;

    public String audioType;

    public String getAudioAlbum() {
        return audioAlbum;
    }

    public String getAudioAnchor() {
        return audioAnchor;
    }

    public String getAudioExt() {
        return audioExt;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getAudioImageUrl() {
        return audioImageUrl;
    }

    /**
     * Reads the audioLength key as a string and parses it as an int. For audioExt
     * {"audioLength":"245"} the result is 245, which is kept for later calls. Because 0 means not
     * yet read, a stored or parsed 0 makes every call parse again.
     */
    public long getAudioLength() {
        if (0 == audioLength) {
            try {
                JSONObject jsonObject = new JSONObject(audioExt);
                String length = jsonObject.getString("audioLength");
                // A value outside the int range, or one that is not a whole number, throws
                // NumberFormatException, which is caught, so the length stays 0.
                audioLength = (long) Integer.parseInt(length);
            } catch (Exception e) {
                Log.e(TAG, "parse json exception, json str:" + audioExt, new Exception());
            }
        }
        return audioLength;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAudioSource() {
        return audioSource;
    }

    public String getAudioType() {
        // Once a type is stored it is returned without parsing; a missing key or a malformed or
        // null audioExt leaves it null, and the next call tries again.
        if (null == audioType) {
            try {
                JSONObject jsonObject = new JSONObject(audioExt);
                audioType = jsonObject.getString("audioType");
            } catch (Exception e) {
                Log.e(TAG, "parse audioType json exception, json str:" + audioExt, new Exception());
            }
        }
        return audioType;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getPosition() {
        return position;
    }

    public long getProgress() {
        return progress;
    }

    public void setAudioAlbum(String audioAlbum) {
        this.audioAlbum = audioAlbum;
    }

    public void setAudioAnchor(String audioAnchor) {
        this.audioAnchor = audioAnchor;
    }

    public void setAudioExt(String audioExt) {
        this.audioExt = audioExt;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setAudioImageUrl(String audioImageUrl) {
        this.audioImageUrl = audioImageUrl;
    }

    /**
     * Setting a nonzero length here stops getAudioLength from reading audioExt.
     */
    public void setAudioLength(long audioLength) {
        this.audioLength = audioLength;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * Prints the audioLength field directly, so a length not yet read from audioExt shows as 0.
     */
    @Override
    public String toString() {
        return "MusicItem{" +
                "audioId='" + audioId + '\'' +
                ", audioName='" + audioName + '\'' +
                ", audioAnchor='" + audioAnchor + '\'' +
                ", audioAlbum='" + audioAlbum + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", audioImageUrl='" + audioImageUrl + '\'' +
                ", audioSource='" + audioSource + '\'' +
                ", audioFormat='" + audioFormat + '\'' +
                ", audioExt='" + audioExt + '\'' +
                ", audioLength=" + audioLength +
                ", progress=" + progress +
                ", position=" + position +
                '}';
    }
}
