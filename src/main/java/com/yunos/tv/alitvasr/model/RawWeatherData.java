/*
 * Combines one weather response: alarm list, area, a list of FutureWeather days, a score and a
 * ForecastWeather for current conditions. Nothing copies or checks what the setters are given.
 */
package com.yunos.tv.alitvasr.model;

import java.util.List;

public class RawWeatherData {

    /**
     * No default list is created here, so this and future stay null until set.
     */
    public List<WeatherAlarm> alarm; //实时灾害预警信息
    public String area; //当前开放查询的城市
    public List<FutureWeather> future; //未来一周天气
    /**
     * Stays 0 unless setScore is called.
     */
    public int score;
    public ForecastWeather forecast; // 实时天气

    public List<WeatherAlarm> getAlarm() {
        return alarm;
    }

    public String getArea() {
        return area;
    }

    public ForecastWeather getForecast() {
        return forecast;
    }

    public List<FutureWeather> getFuture() {
        return future;
    }

    public int getScore() {
        return score;
    }

    public void setAlarm(List<WeatherAlarm> alarm) {
        this.alarm = alarm;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setForecast(ForecastWeather forecast) {
        this.forecast = forecast;
    }

    public void setFuture(List<FutureWeather> future) {
        this.future = future;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
