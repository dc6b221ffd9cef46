/*
 * Serializable sleep segment with start and end times kept as strings, a total duration, a type
 * code and a day tag. MyHandwearData creates one for each detail of a device sleep record and sets
 * day to that record's position in the sleep list, which lets the day-0 refresh find and remove
 * the old segments.
 */
package cc.lorbetra.handwear.entity.handwear;

import java.io.Serializable;

public class SleepDetail implements Serializable {

    private String startTime;

    private String endTime;

    private int totalTime;

    /**
     * Copied unchanged from the device detail. SleepInfo defines state codes 0 to 2, but nothing
     * here ties type to them.
     */
    private int type;

    /**
     * Holds the index of the owning SleepInfo in sleepInfoList, not the device's dayNumber.
     * Entries with day 0 are the ones removed and re-added on a refresh.
     */
    private int day;

    public SleepDetail() {
    }

    public SleepDetail(String startTime, String endTime, int totalTime, int type, int day) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalTime = totalTime;
        this.type = type;
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
