/*
 * Read-only snapshot of today's weather. With no setters, fields are filled only reflectively;
 * otherwise strings are null and numbers 0.
 */
package com.caltenex.ble.conn.bean;

public class CRPTodayWeatherInfo {
    private String city;
    private String festival;
    private String lunar;
    private int pm25;
    private int temp;
    private int weatherId;

    public String getCity() {
        return city;
    }

    public String getFestival() {
        return festival;
    }

    public String getLunar() {
        return lunar;
    }

    public int getPm25() {
        return pm25;
    }

    public int getTemp() {
        return temp;
    }

    public int getWeatherId() {
        return weatherId;
    }
}
