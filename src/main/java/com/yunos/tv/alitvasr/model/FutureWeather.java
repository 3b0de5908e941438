/*
 * Holds one day's forecast as strings: date, maximum and minimum temperature, weather type, wind
 * direction and wind force.
 */
package com.yunos.tv.alitvasr.model;

public class FutureWeather {

    public String date;
    public String max;
    public String min;
    public String type;
    public String direction;
    /**
     * Set and read through setWind_force and getWind_force.
     */
    public String wf;

    public String getDate() {
        return date;
    }

    /**
     * These accessors use longer names than the fields, for example getMax_temp reads max and
     * getMin_temp reads min.
     */
    public String getMax_temp() {
        return max;
    }

    public String getMin_temp() {
        return min;
    }

    public String getWeather_type() {
        return type;
    }

    public String getWind_direction() {
        return direction;
    }

    public String getWind_force() {
        return wf;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMax_temp(String max_temp) {
        this.max = max_temp;
    }

    public void setMin_temp(String min_temp) {
        this.min = min_temp;
    }

    public void setWeather_type(String weather_type) {
        this.type = weather_type;
    }

    public void setWind_direction(String wind_direction) {
        this.direction = wind_direction;
    }

    public void setWind_force(String wind_force) {
        this.wf = wind_force;
    }

    @Override
    public String toString() {
        // Labels each value with the short field name, not the accessor name, for example max
        // rather than max_temp.
        return "FutureWeather{" +
                "date='" + date + '\'' +
                ", max='" + max + '\'' +
                ", min='" + min + '\'' +
                ", type='" + type + '\'' +
                ", direction='" + direction + '\'' +
                ", wf='" + wf + '\'' +
                '}';
    }
}
