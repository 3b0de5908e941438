package com.yunos.tv.alitvasr.model;

/**
 * One real-time disaster warning of a weather result (RawWeatherData.alarm).
 */
public class WeatherAlarm {
}
