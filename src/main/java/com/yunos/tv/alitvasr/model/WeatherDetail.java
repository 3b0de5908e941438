/*
 * Flat record of one area's weather at a timestamp: code and name, current, maximum and minimum
 * temperature, humidity, wind, PM2.5 and a level description. Every value is kept as a string
 * exactly as given, so callers do any number or date parsing themselves.
 */
package com.yunos.tv.alitvasr.model;

public class WeatherDetail {
    public String area;
    /**
     * A string, not a number or date; nothing here parses or checks it.
     */
    public String datetimestamp;
    /**
     * Both the code and the display name are stored; nothing here keeps them consistent with each
     * other.
     */
    public String weather_code;
    public String weather_name;
    public String wind_desc;
    public String pm25;
    public String level_desc;
    public String curTemp;
    public String maxTemp;
    public String minTemp;
    public String humidity;
    public String wind_power_desc;

    public String getArea() {
        return area;
    }

    public String getCurTemp() {
        return curTemp;
    }

    public String getDatetimestamp() {
        return datetimestamp;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public String getWeather_code() {
        return weather_code;
    }

    public String getWeather_name() {
        return weather_name;
    }

    public String getWind_desc() {
        return wind_desc;
    }

    public String getWind_power_desc() {
        return wind_power_desc;
    }

    /**
     * Unlike the other accessors, this pair and the pm25 pair start in lowercase after get or set,
     * as getlevel_desc and setpm25.
     */
    public String getlevel_desc() {
        return level_desc;
    }

    public String getpm25() {
        return pm25;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCurTemp(String curTemp) {
        this.curTemp = curTemp;
    }

    public void setDatetimestamp(String datetimestamp) {
        this.datetimestamp = datetimestamp;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(String minTemp) {
        this.minTemp = minTemp;
    }

    public void setWeather_code(String weather_code) {
        this.weather_code = weather_code;
    }

    public void setWeather_name(String weather_name) {
        this.weather_name = weather_name;
    }

    public void setWind_desc(String wind_desc) {
        this.wind_desc = wind_desc;
    }

    public void setWind_power_desc(String wind_power_desc) {
        this.wind_power_desc = wind_power_desc;
    }

    public void setlevel_desc(String level_desc) {
        this.level_desc = level_desc;
    }

    public void setpm25(String pm25) {
        this.pm25 = pm25;
    }

    @Override
    public String toString() {
        // Puts datetimestamp first, ahead of area, so the printed order differs from the field
        // order. Null fields print as null inside quotes.
        return "WeatherDetail{" +
                "datetimestamp='" + datetimestamp + '\'' +
                ", area='" + area + '\'' +
                ", pm25='" + pm25 + '\'' +
                ", level_desc='" + level_desc + '\'' +
                ", curTemp='" + curTemp + '\'' +
                ", maxTemp='" + maxTemp + '\'' +
                ", minTemp='" + minTemp + '\'' +
                ", weather_code='" + weather_code + '\'' +
                ", weather_name='" + weather_name + '\'' +
                ", humidity='" + humidity + '\'' +
                ", wind_desc='" + wind_desc + '\'' +
                ", wind_power_desc='" + wind_power_desc + '\'' +
                '}';
    }
}
