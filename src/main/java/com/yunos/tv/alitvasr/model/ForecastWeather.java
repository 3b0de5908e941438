/*
 * Holds the current weather readings (PM2.5, temperature, weather and humidity) as plain strings,
 * with no parsing or validation.
 */
package com.yunos.tv.alitvasr.model;

public class ForecastWeather {
    public String pm25; //PM2.5
    public String temp; //当前温度
    public String weather; //当前天气
    public String humidity; //当前湿度

    public String getCur_humidity() {
        return humidity;
    }

    public String getPm25() {
        return pm25;
    }

    public String getTemp() {
        return temp;
    }

    public String getWeather() {
        return weather;
    }

    /**
     * The humidity getter and setter are named for cur_humidity but read and write the field
     * humidity.
     */
    public void setCur_humidity(String cur_humidity) {
        this.humidity = cur_humidity;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
