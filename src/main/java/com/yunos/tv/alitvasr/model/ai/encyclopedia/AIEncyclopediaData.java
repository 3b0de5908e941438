/*
 * Carries one answer as a type code plus a response string, where the type is meant to be compared
 * against the three constants below.
 */
package com.yunos.tv.alitvasr.model.ai.encyclopedia;

public class AIEncyclopediaData {

    public static final int TYPE_QA = 1;

    public static final int TYPE_ENCYCLOPEDIA = 2;

    public static final int TYPE_CHAT = 3;

    /**
     * Nothing limits type to those constants; an object whose type was never set keeps 0, which
     * matches none of them.
     */
    public int type;
    public String response;

    public String getResponse() {
        return response;
    }

    public int getType() {
        return type;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AIEncyclopediaData{" +
                "type=" + type +
                ", response='" + response + '\'' +
                '}';
    }
}
