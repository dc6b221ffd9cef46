/*
 * Immutable alarm entry with slot id, hour, minute, repeat mode and an on/off flag. The
 * constructor stores values unchecked, so an hour of 25 is kept as given.
 */
package com.caltenex.ble.conn.bean;

/**
 * repeatMode：0 单次，127 每天，其余为星期掩码。
 */
public class CRPAlarmClockInfo {
    private int id;
    private int hour;
    private int minute;
    /**
     * 127 has its seven low bits set, 0b1111111.
     */
    private int repeatMode;
    private boolean enable;

    public CRPAlarmClockInfo(int id, int hour, int minute, int repeatMode, boolean enable) {
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.repeatMode = repeatMode;
        this.enable = enable;
    }

    public int getId() {
        return id;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public boolean isEnable() {
        return enable;
    }
}
