/*
 * Serializable daily sleep summary holding a day index with total, deep, light and awake
 * durations, plus constants naming the sleep-state codes. MyHandwearData builds one from each
 * CRPSleepInfo, copying the durations as given. The individual segments are kept separately as
 * SleepDetail objects, linked to this summary by list position.
 */
package cc.lorbetra.handwear.entity.handwear;

import java.io.Serializable;

public class SleepInfo implements Serializable {

    /**
     * 浅睡眠
     */
    public static final int SLEEP_STATE_LIGHT = 1;
    /**
     * 深睡眠
     */
    public static final int SLEEP_STATE_RESTFUL = 2;
    /**
     * 清醒
     */
    public static final int SLEEP_STATE_SOBER = 0;
    /**
     * 第n天数据
     */
    private int dayNumber;

    /**
     * 睡眠总时长
     */
    private int totalTime;

    /**
     * 深度睡眠时长
     */
    private int restfulTime;

    /**
     * 浅度睡眠时长
     */
    private int lightTime;

    /**
     * 清醒时长
     */
    private int soberTime;

    public SleepInfo() {
    }

    /**
     * The parameter day fills dayNumber. Nothing checks that totalTime equals the sum of the other
     * three; each value is stored as passed.
     */
    public SleepInfo(int day, int totalTime, int restfulTime, int lightTime, int soberTime) {
        this.dayNumber = day;
        this.totalTime = totalTime;
        this.restfulTime = restfulTime;
        this.lightTime = lightTime;
        this.soberTime = soberTime;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getRestfulTime() {
        return restfulTime;
    }

    public void setRestfulTime(int restfulTime) {
        this.restfulTime = restfulTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public void setLightTime(int lightTime) {
        this.lightTime = lightTime;
    }

    public int getSoberTime() {
        return soberTime;
    }

    public void setSoberTime(int soberTime) {
        this.soberTime = soberTime;
    }
}
