/*
 * One batch of timed heart-rate samples for a day: day number, start time, sample values and the
 * interval between them, all fixed at construction.
 */
package com.caltenex.ble.conn.bean;

import java.util.ArrayList;
import java.util.List;

public class CRPHeartRateInfo {
    private int dayNumber;
    private long startMeasureTime;
    private List<Integer> measureData;
    private int timeInterval;

    /**
     * The samples are copied: the parsers reuse their lists for the next query.
     */
    public CRPHeartRateInfo(int dayNumber, long startMeasureTime, List<Integer> measureData,
                            int timeInterval) {
        this.dayNumber = dayNumber;
        this.startMeasureTime = startMeasureTime;
        // A null list throws NullPointerException here. getMeasureData hands out this copy itself,
        // so a caller's edits change this object.
        this.measureData = new ArrayList<>(measureData);
        this.timeInterval = timeInterval;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public long getStartMeasureTime() {
        return startMeasureTime;
    }

    public List<Integer> getMeasureData() {
        return measureData;
    }

    public int getTimeInterval() {
        return timeInterval;
    }
}
