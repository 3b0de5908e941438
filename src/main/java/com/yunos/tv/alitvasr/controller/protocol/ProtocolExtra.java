/*
 * Side data that travels with a recognition result: the raw source JSON, parsed NLG/NLU/DM result
 * objects, search URLs, app details, an optional command triple, keywords and a session id.
 * setJson parses each of its three strings on its own. An empty string leaves its field untouched.
 * A string that fails to parse also leaves its field unchanged and only prints a stack trace, so
 * the other two can still be filled.
 */
package com.yunos.tv.alitvasr.controller.protocol;

import android.text.TextUtils;

import com.yunos.tv.alitvasr.model.AppDetailInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 扩展内容
 *
 */

public class ProtocolExtra {
    /**
     * 额外存在的数据
     */
    public Object data;
    /**
     * 源json - DMjson
     */
    public JSONObject nlgResultJSON, nluResultJSON, dmResultJson;
    /**
     * 搜索请求地址
     */
    public List<String> toUrls;

    /**
     * 全网搜索结果，package list(应用中心),appId list(游戏中心)等
     */
    public List<AppDetailInfo> appDetailInfo;
    /**
     * Non-null only after setCommandInfo receives a non-null action and intent.
     */
    public CommandInfo commandInfo;

    /**
     * Set only by the one-argument constructor and kept as given; nothing here parses it further.
     */
    public JSONObject srcJson;

    /**
     * keyword list
     */
    public List<String> keywords;

    /**
     * da session id
     */
    public String daSessionId;

    /**
     * constructor
     *
     * @param srcJSON json对象
     */
    public ProtocolExtra(JSONObject srcJSON) {
        this.srcJson = srcJSON;
    }

    public ProtocolExtra() {
    }

    /**
     * 获取数据
     *
     * @param <T> 数据类型
     * @return 数据
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        // Unchecked cast, so a mismatched T fails at the caller's assignment rather than here.
        return (T) data;
    }

    /**
     * 获取关键字
     *
     * @return - 关键字
     */
    public String getKeyword() {
        // Returns only the first keyword; a null or empty list gives null.
        if (null != keywords && keywords.size() > 0) {
            return keywords.get(0);
        } else {
            return null;
        }
    }

    /**
     * 设置数据
     *
     * @param data - 数据
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 设置json数据
     *
     * @param nlgResultJSONStr json数据
     */
    public void setJson(String nlgResultJSONStr, String nluResultJSONStr, String dmJsonStr) {
        // json字符串转json对象
        if (!TextUtils.isEmpty(nlgResultJSONStr)) {
            // A parse failure is caught per field, so one malformed string does not stop the other
            // two from being parsed.
            try {
                this.nlgResultJSON = new JSONObject(nlgResultJSONStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(nluResultJSONStr)) {
            try {
                this.nluResultJSON = new JSONObject(nluResultJSONStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(dmJsonStr)) {
            try {
                this.dmResultJson = new JSONObject(dmJsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setCommandInfo(String action, String intent, String value) {
        // value may be null. If action or intent is null, any earlier commandInfo is left as it
        // was.
        if (action != null && intent != null) {
            commandInfo = new CommandInfo(action, intent, value);
        }

    }

    /**
     * 设置关键字
     *
     * @param keywords 设置关键字
     */
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    public String toString() {
        // Prints only the three parsed JSON objects and toUrls, each as an empty string when null;
        // data, srcJson, keywords and the other fields are left out.
        return "ProtocolExtra{" +
                ", nlgResultJSON=" + (nlgResultJSON != null ? this.nlgResultJSON.toString() : "") +
                ", nluResultJSON=" + (nluResultJSON != null ? this.nluResultJSON.toString() : "") +
                ", dmResultJson=" + (dmResultJson != null ? this.dmResultJson.toString() : "") +
                ", toUrls=" + (toUrls != null ? this.toUrls.toString() : "") +
                '}';
    }
}
