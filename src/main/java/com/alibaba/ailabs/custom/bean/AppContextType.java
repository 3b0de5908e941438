/*
 * Lists the sound page kinds, each carrying a fixed integer code from 0 to 16 in declaration
 * order. Because the codes run in sequence from zero, each code equals the constant's ordinal.
 */
package com.alibaba.ailabs.custom.bean;

public class AppContextType {
    public enum SoundPageType {
        SOUND_PAGE_TYPE_NONE(0),
        SOUND_PAGE_TYPE_NOLY_TITLE(1),
        SOUND_PAGE_TYPE_RESULT_COMMAND(2),
        SOUND_PAGE_TYPE_RESULT_VIDEO(3),
        SOUND_PAGE_TYPE_RESULT_HISTORY(4),
        SOUND_PAGE_TYPE_RESULT_FAVOR(5),
        SOUND_PAGE_TYPE_RESULT_SELECTION(6),
        SOUND_PAGE_TYPE_RESULT_DEFINITION(7),
        SOUND_PAGE_TYPE_RESULT_RATIO(8),
        SOUND_PAGE_TYPE_RESULT_WEATHER(9),

        SOUND_PAGE_TYPE_RESULT_MUSIC(10),
        SOUND_PAGE_TYPE_RESULT_ALARM(11),
        SOUND_PAGE_TYPE_RESULT_MEMO(12),
        SOUND_PAGE_TYPE_RESULT_DATE(13),
        SOUND_PAGE_TYPE_RESULT_QA(14),
        SOUND_PAGE_TYPE_RESULT_APP(15),
        SOUND_PAGE_TYPE_RESULT_TAOBAO(16);
        public int type;
        /**
         * The code is stored once at construction; getType returns the public type field.
         */
        SoundPageType(int inputType){
            type = inputType;
        }

        public int getType(){
            return type;
        }
    }
}
