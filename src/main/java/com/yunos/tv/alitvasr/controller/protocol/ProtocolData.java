/*
 * Mutable record for one voice-recognition and NLU result. It carries a status code, a result type
 * from DataType, the question and domain/intent, spoken and written reply text, arbitrary payload
 * objects, and tracing ids and timings. Producers fill it through setters, and most setters
 * overwrite. The exceptions are setDomain and setSpokenTextWhenNull: each keeps an earlier
 * non-empty value, so the first producer to set one wins. getUiData creates its UI sub-record on
 * first use, and feedbackToUI fills the fields for a plain text reply in one call. Nested constant
 * groups define the values expected in the type, code, nluMode and emotion fields.
 */
package com.yunos.tv.alitvasr.controller.protocol;

import android.text.TextUtils;

import com.yunos.tv.alitvasr.model.fullsearch.SearchVideoItem;

/**
 * 返回数据
 *
 */
public class ProtocolData {

    // NLP检索（历史检索）
    public static final int FLAG_SEARCH_NORMAL = 0x0000;
    // 服务端推荐检索
    public static final int FLAG_SEARCH_REC = 0x0001;
    // 词表模糊检索
    public static final int FLAG_SEARCH_BACKUP = 0x0002;

    /**
     * 数据类型
     */
    public static class DataType {
        /**
         * Values for the type field; a new instance has type 0, which matches UNKNOWN.
         */
        public static final int UNKNOWN = 0;                     // 未知
        public static final int FULL_SEARCH = 1;                 // 全网搜索
        public static final int FULL_SEARCH_RECOMMAND = 2;       // 全网搜索 - 服务端推荐
        public static final int WEATHER = 3;                     // 天气
        public static final int FEEDBACK = 4;                    // 语音回复
        public static final int CHAT = 5;                        // 聊天
        public static final int TEXT = 6;                        // 百科/闲聊
        public static final int MATH = 7;                        // 数学计算
        public static final int CALENDAR = 8;                    // 日历
        public static final int Video_History = 9;               // 视频历史
        public static final int Video_Favor = 10;                // 视频收藏
        public static final int Video_Selection = 11;            // 选集
        public static final int Video_Definition = 12;           // 清晰度
        public static final int Video_Ratio = 13;                // 画面比例
        public static final int AI_TEXT = 14;                   // AI日知的文本反馈
        public static final int AI_FILM_NEWS = 15;                // AI电影热搜
        public static final int AI_MEMO = 16;                  // 备忘录
        public static final int AI_TAKEOUT_DISH_INFO = 17;     // 外卖 - 菜品信息
        public static final int AI_TAKEOUT_ORDER_INFO = 18;    // 外卖 - 订单信息
        public static final int AI_TAKEOUT_PAY = 19;    // 外卖 - 支付
        /**
         * Used by the type field like the values above it.
         */
        public static final int AI_TAKEOUT_PAY_STATUS = 20;

        /**
         * Used by the type field like the values above it.
         */
        public static final int X1_RECOMMEND = 21;           // megatron推荐

        public static final int APP_History = 22;            //应用历史浏览
        public static final int MUSIC = 23;                  //Music 意图
        public static final int AI_VIDEO_FULLSEARCH = 24;    //VideoFullSearch
        public static final int APP_LOCAL = 25;                 //AppLocal

        public static final int AI_WEATHER = 26;                //AI_WEATHER
        public static final int AI_APP = 27;                    //AI_APP
        public static final int AI_ALARM = 28;
        public static final int AI_ENCYCLOPEDIA = 29;
        public static final int AI_APP_UNINSTALL = 30;  //应用卸载
        /**
         * Highest type value listed here; the setters do not reject other values.
         */
        public static final int AI_PAYLOAD = 31;  // payload历史返回

    }

    /**
     * 反馈结果数据
     */
    public static class DataCode {
        /**
         * Values for the code field; the default of 0 equals CODE_SUCCESS.
         */
        public static final int CODE_SUCCESS = 0;               // Code - 成功
        public static final int CODE_UNKNOWN = 1;               // Code - 未知错误
        public static final int CODE_RECORD_ERROR = 2;          // Code - 录音错误
        public static final int CODE_NLP_ERROR = 3;             // Code - NLP请求错误
        public static final int CODE_NO_QUESTION = 4;           // Code - 无问题
        /**
         * Values from 1000 up are left for caller-defined codes, which are not listed here.
         */
        public static final int CODE_CUSTOM_MIN = 1000;         // Code - 自定义错误起始数字
    }

    /**
     * Nlu 模式
     */
    public static class NluMode {
        /**
         * Values for nluMode; a new instance starts in IDST mode.
         */
        public static final int IDST = 0;               // IDST Nlu
        public static final int DA = 1;                 // DA模式
    }

    /**
     * 推荐结果-FlIMSKIP
     */
    public static class FilmSkipData {
        /**
         * Pairs a tip string with one video item; stored through setFilmSkipData.
         */
        public String tips;
        public SearchVideoItem searchVideoItem;
    }

    /**
     * 返回数据码
     */
    public int code = 0;

    /**
     * 数据类型
     */
    public int type = 0;

    /**
     * 问题
     */
    public String question;

    /**
     * 类型
     */
    public String domain;

    /**
     * 意图
     */
    public String intent;

    /**
     * 说话
     */
    public String spokenText;

    /**
     * 文字型表述
     */
    public String writtenText;

    /**
     * 情绪[0-无用 1-(默认)正常 2-(安慰)同情 3-(加油)鼓励 4-(对)质疑 5-惊讶 6-愉悦 7-(真的假？)邪恶 8-(天气？)担心 ]
     */
    public int emotion = EmotionType.EMOTION_UNKNOWN;

    /**
     * 数据
     */
    public Object data;

    /**
     * 额外数据
     */
    public Object extraData;

    /**
     * 本次录音的时长
     */
    public long recordTime;
    /**
     * 服务端命令开关
     */
    public boolean hasCommand;
    /**
     * 是否打开远场
     */
    public boolean openFarMic;

    /**
     * NLP模块
     */
    public int nluMode = NluMode.IDST;

    /**
     * Stays null until getUiData is first called or the field is assigned directly; toString
     * prints null before that.
     */
    public ProtocolUIData uiData;

    /**
     * 云端（server）使用的标记 code
     */
    public String serviceCode;

    /**
     * 检索标记
     */
    public int flag;

    /**
     * 反馈结果状态码（如果反馈结果为error时）
     */
    public int retCode = 0;

    /**
     * return nlu json
     */
    public String nluData;
    /**
     * is Needing TTS after this protocol Data
     */
    public boolean needTts;

    /**
     * voiceId
     */
    public String voiceId;

    /**
     * 唤醒命令词后，调用语音识别才生成。每次识别流程对应一个此值。区别于sessionId，增加区分语音识别的commandId
     */
    public String commandId;

    /**
     * 每一次录音均会产生不同的traceId
     */
    public String traceId;
    /**
     * asr服务端记录log
     */
    public String asrLogId;

    /**
     * Four timing values, filled together by the private setTime and printed by toString; this
     * class does not fix their units.
     */
    public int talkStartTime;
    public int streamFirstTime;
    public int nlpTime;
    public int parserTime;
    /**
     * Held through setFilmSkipData and getFilmSkipData; null unless set.
     */
    public FilmSkipData mFilmSkipData;

    /**
     * Read through isWakeupFree; false by default.
     */
    public boolean mIsWakeupFree;

    public boolean mFullScreen;
    public String mTips;

    /**
     * Read through isHasResultList; false by default.
     */
    public boolean hasResultList;

    public void setFilmSkipData(FilmSkipData filmSkipData) {
        mFilmSkipData = filmSkipData;
    }

    public FilmSkipData getFilmSkipData() {
        return mFilmSkipData;
    }

    public boolean isWakeupFree() {
        return mIsWakeupFree;
    }

    public void setWakeupFree(boolean mIsWakeupFree) {
        this.mIsWakeupFree = mIsWakeupFree;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void setFullScreen(boolean mFullScreen) {
        this.mFullScreen = mFullScreen;
    }

    public String getTips() {
        return mTips;
    }

    public void setTips(String tips) {
        this.mTips = tips;
    }

    /**
     * constructor
     *
     * @param code - 数据码
     */
    public ProtocolData(int code) {
        // Sets the code through setCode; every other field keeps its default, for example type 0
        // and emotion EMOTION_UNKNOWN.
        setCode(code);
    }

    /**
     * constructor
     */
    public ProtocolData() {
    }

    /**
     * 获取代码
     *
     * @return - 代码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取类型
     *
     * @return - 类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取提问
     *
     * @return - 提问内容
     */
    public String getQuestion() {
        return question;
    }

    /**
     * 获取域
     *
     * @return - 域
     */
    public String getDomain() {
        return domain;
    }

    /**
     * 获取意图
     *
     * @return - 意图内容
     */
    public String getIntent() {
        return intent;
    }

    /**
     * 获取口头文字型表述
     *
     * @return - 口头文字型
     */
    public String getSpokenText() {
        return spokenText;
    }

    /**
     * 获取文字型表述
     *
     * @return - 文字型
     */
    public String getWrittenText() {
        return writtenText;
    }

    /**
     * 获取情绪
     *
     * @return - 情绪
     */
    public int getEmotion() {
        return emotion;
    }

    /**
     * 获取数据
     *
     * @param <T> tp
     * @return 数据
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        // Unchecked cast: a wrong T does not fail here, but surfaces as a ClassCastException where
        // the caller assigns the result.
        return (T) data;
    }

    /**
     * 获取额外数据
     *
     * @param <T> tp
     * @return 额外数据
     */
    @SuppressWarnings("unchecked")
    public <T> T getExtraData() {
        // Same unchecked cast as getData, applied to extraData.
        return (T) extraData;
    }

    /**
     * 获取录音时长
     *
     * @return 录音时长
     */
    public long getRecordTime() {
        return recordTime;
    }

    /**
     * 是否有命令
     *
     * @return 是否有命令内容
     */
    public boolean isHasCommand() {
        return hasCommand;
    }

    /**
     * 是否打开远场采集
     *
     * @return 是否打开
     */
    public boolean isOpenFarMic() {
        return openFarMic;
    }

    /**
     * 获取Nlu模式
     *
     * @return nlu模式
     */
    public int getNluMode() {
        return nluMode;
    }

    /**
     * 获取uiData
     *
     * @return uiData
     */
    public ProtocolUIData getUiData() {
        // Created on first call and kept, so callers always get a non-null object and can set its
        // fields in place; later calls return that same object.
        if (uiData == null) {
            uiData = new ProtocolUIData();
        }
        return uiData;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public int getFlag() {
        return flag;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getNluData() {
        return nluData;
    }

    public boolean isNeedTts() {
        return needTts;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public String getCommandId() {
        return commandId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getAsrLogId() {
        return asrLogId;
    }

    public boolean isHasResultList() {
        return hasResultList;
    }

    /**
     * 设置数据码
     *
     * @param code - 数据码
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 设置类型
     *
     * @param type - 类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置内容
     *
     * @param question - 内容
     */
    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * 设置域类型
     * 优先级 只设置最靠前的域
     * @param domain 说明
     */
    public void setDomain(String domain) {
        // Keeps the first meaningful domain. Example: with domain null, setDomain("music") stores
        // it and a later setDomain("video") is ignored. If the stored value is "unknown" in any
        // case, it is replaced. A null or empty argument never changes anything.
        if (!TextUtils.isEmpty(domain)) {
            if (TextUtils.isEmpty(this.domain) ||
                    "UNKNOWN".equalsIgnoreCase(this.domain)) {
                this.domain = domain;
            }
        }
    }

    /**
     * 设置意图
     *
     * @param intent - 内容
     */
    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setSpokenTextWhenNull(String spokenText) {
        // Fills spokenText only when it is null or empty. For example, a stored "" is replaced,
        // but a stored "hello" is kept.
        if (TextUtils.isEmpty(this.spokenText)) {
            this.spokenText = spokenText;
        }
    }

    /**
     * 设置文字表现形式
     *
     * @param writtenText - 文字表现形式
     */
    public void setWrittenText(String writtenText) {
        this.writtenText = writtenText;
    }

    /**
     * 设置情绪
     *
     * @param emotion - 情绪
     */
    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    /**
     * 设置内容
     *
     * @param data - 数据
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 设置额外数据
     *
     * @param data - 其它数据
     */
    public void setExtraData(Object data) {
        this.extraData = data;
    }

    /**
     * 设置声音时长
     *
     * @param recordTime - 声音时长
     */
    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * 设置是否有命令
     *
     * @param hasCommand - 是否有命令
     */
    public void setHasCommand(boolean hasCommand) {
        this.hasCommand = hasCommand;
    }

    /**
     * 设置是否打开远程采集
     *
     * @param openFarMic - 打开远程记录
     */
    public void setOpenFarMic(boolean openFarMic) {
        this.openFarMic = openFarMic;
    }

    /**
     * 设置NLP模式
     *
     * @param nluMode NLP模式
     */
    public void setNluMode(int nluMode) {
        this.nluMode = nluMode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setNluData(String nluData) {
        this.nluData = nluData;
    }

    public void setNeedTts(boolean needTts) {
        this.needTts = needTts;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setAsrLogId(String asrLogId) {
        // Overwrites unconditionally, like the other plain setters.
        this.asrLogId = asrLogId;

    }

    public void setHasResultList(boolean hasResultList) {
        this.hasResultList = hasResultList;
    }

    /**
     * 返回UI结果
     *
     * @param text      文字
     */
    public void feedbackToUI(String text, String speakText, boolean openFarMic) {
        // The speak text goes in only if no spoken text exists yet. Written text and data both
        // become text unconditionally, so data ends up holding a String. openFarMic is
        // overwritten, and type becomes FEEDBACK (4).
        setSpokenTextWhenNull(speakText);
        setWrittenText(text);
        setData(text);
        setOpenFarMic(openFarMic);
        setType(DataType.FEEDBACK);
    }

    /**
     * Sets all four timing fields at once, so they are never updated one at a time through this
     * method.
     */
    private void setTime(int talkstartTime, int streamFirstTime, int nlpTime, int parserTime) {
        this.talkStartTime = talkstartTime;
        this.streamFirstTime = streamFirstTime;
        this.nlpTime = nlpTime;
        this.parserTime = parserTime;
    }


    @Override
    public String toString() {
        // Includes every field. data, extraData and uiData print through their own toString, and
        // mFilmSkipData prints the default Object form because FilmSkipData does not override
        // toString.
        return "ProtocolData{" +
                "code=" + code +
                ", type=" + type +
                ", question='" + question + '\'' +
                ", domain='" + domain + '\'' +
                ", intent='" + intent + '\'' +
                ", spokenText='" + spokenText + '\'' +
                ", writtenText='" + writtenText + '\'' +
                ", emotion=" + emotion +
                ", data=" + data +
                ", extraData=" + extraData +
                ", recordTime=" + recordTime +
                ", hasCommand=" + hasCommand +
                ", openFarMic=" + openFarMic +
                ", nluMode=" + nluMode +
                ", uiData=" + uiData +
                ", serviceCode='" + serviceCode + '\'' +
                ", flag=" + flag +
                ", retCode=" + retCode +
                ", nluData='" + nluData + '\'' +
                ", needTts=" + needTts +
                ", voiceId='" + voiceId + '\'' +
                ", commandId='" + commandId + '\'' +
                ", traceId='" + traceId + '\'' +
                ", asrLogId='" + asrLogId + '\'' +
                ", talkStartTime=" + talkStartTime +
                ", streamFirstTime=" + streamFirstTime +
                ", nlpTime=" + nlpTime +
                ", parserTime=" + parserTime +
                ", mFilmSkipData=" + mFilmSkipData +
                ", mIsWakeupFree=" + mIsWakeupFree +
                ", mFullScreen=" + mFullScreen +
                ", mTips='" + mTips + '\'' +
                ", hasResultList=" + hasResultList +
                '}';
    }

    /**
     * 情绪类型
     */
    public static class EmotionType {
        /**
         * Values for the emotion field, matching the numbering in its doc comment; the field
         * defaults to EMOTION_UNKNOWN.
         */
        public static final int EMOTION_UNKNOWN = 0;        //未知
        public static final int EMOTION_DEFAULT = 1;        //默认
        public static final int EMOTION_COMFORT = 2;        //同情
        public static final int EMOTION_COMEON = 3;         //加油
        public static final int EMOTION_DISAGREE = 4;       //质疑
        public static final int EMOTION_SURPRISED = 5;      //惊讶
        public static final int EMOTION_HAPPY = 6;          //愉悦
        public static final int EMOTION_DOUBT = 7;          //真的假？
        public static final int EMOTION_WEATHER = 8;        //天气？

        /**
         * Values from 1000 up are left for caller-defined emotions.
         */
        public static final int EMOTION_CUSTOM_MIN = 1000;  //自定义起始点
    }

}
