/*
 * One video search hit. It adds label, tips, score, category, an integer type, performers,
 * directors, message and year to what BaseResultItem provides. Only type is numeric; every other
 * value, including score and year, is a string.
 */
package com.yunos.tv.alitvasr.model.ai;

import com.yunos.tv.alitvasr.model.fullsearch.BaseResultItem;

/**
 * AI影片搜索到的结果
 */

public class AISearchVideoItem extends BaseResultItem {
    public static final String TAG = "AISearchVideoItem";
    public String labelType;
    public String labelName;
    public String tips;
    public String score;
    public String category;
    /**
     * Defaults to 0 unless setType is called.
     */
    public int type;
    public String performers;
    public String directors;
    public String message;
    public String year;

    public String getCategory() {
        return category;
    }

    public String getDirectors() {
        return directors;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getLabelType() {
        return labelType;
    }

    public String getMessage() {
        return message;
    }

    public String getPerformers() {
        return performers;
    }

    public String getScore() {
        return score;
    }

    public String getTips() {
        return tips;
    }

    public int getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPerformers(String performers) {
        this.performers = performers;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // The text begins with a comma right after the opening brace. category and type are
        // printed without quotes. The last three values come from getName, getPic and getUri,
        // which this class inherits rather than declares.
        return "AISearchVideoItem{" +
                ", labelType='" + labelType + '\'' +
                ", labelName='" + labelName + '\'' +
                ", tips='" + tips + '\'' +
                ", score='" + score + '\'' +
                ", category=" + category +
                ", type=" + type +
                ", performers='" + performers + '\'' +
                ", directors='" + directors + '\'' +
                ", message='" + message + '\'' +
                ", year='" + year + '\'' +
                ", name='" + getName() + '\'' +
                ", pic='" + getPic() + '\'' +
                ", uri='" + getUri() + '\'' +
                '}';
    }
}
