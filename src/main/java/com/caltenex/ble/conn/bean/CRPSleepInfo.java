/*
 * Mutable summary of one day's sleep, filled through setters: minutes per state, a total, a day
 * number and a list of segments. The setters do no cross-checking. With 60, 240 and 120 for the
 * three states, totalTime is 420 only if a caller sets 420.
 */
package com.caltenex.ble.conn.bean;

import java.util.List;

/**
 * 一天的睡眠：各状态分钟数（清醒、浅睡、深睡）及分段详情。
 */
public class CRPSleepInfo {
    private int soberTime;
    private int lightTime;
    private int restfulTime;
    private int totalTime;
    /**
     * Defaults to 0 until set, the same value a real day 0 would carry, so this field cannot show
     * whether the record was filled.
     */
    private int dayNumber;
    private List<DetailBean> details;

    public int getSoberTime() {
        return soberTime;
    }

    public void setSoberTime(int soberTime) {
        this.soberTime = soberTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public void setLightTime(int lightTime) {
        this.lightTime = lightTime;
    }

    public int getRestfulTime() {
        return restfulTime;
    }

    public void setRestfulTime(int restfulTime) {
        this.restfulTime = restfulTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public List<DetailBean> getDetails() {
        return details;
    }

    /**
     * Stores the caller's list by reference and accepts null; getDetails then returns null, so
     * check it before iterating.
     */
    public void setDetails(List<DetailBean> details) {
        this.details = details;
    }

    /**
     * 一段睡眠：类型 0 清醒、1 浅睡、2 深睡，时间为 "H:mm"。
     */
    public static class DetailBean {
        private int totalTime;
        private int type;
        /**
         * Start and end are plain strings, never parsed here, so nothing ties a segment's
         * totalTime to them.
         */
        private String startTime;
        private String endTime;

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
    }
}
