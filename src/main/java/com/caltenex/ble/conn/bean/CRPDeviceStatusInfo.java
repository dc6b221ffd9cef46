/*
 * Pairs a day number with a list of integer status values and names the status codes as constants.
 */
package com.caltenex.ble.conn.bean;

import java.util.ArrayList;
import java.util.List;

public class CRPDeviceStatusInfo {
    /**
     * Each non-zero code is a distinct power of two, so several can be combined in one int and
     * tested with a bitwise AND; 0 means none of them is set.
     */
    public static final int DEVICE_STATUS_NORMAL = 0;
    public static final int DEVICE_STATUS_SIT = 1;
    public static final int DEVICE_STATUS_SLEEP = 2;
    public static final int DEVICE_STATUS_SPORT = 4;
    public static final int DEVICE_STATUS_CHARGE = 8;
    private List<Integer> deviceStatusList = new ArrayList<>();
    /**
     * 哪天
     */
    private int dayNumber;

    public CRPDeviceStatusInfo(int dayNumber, List<Integer> deviceStatusList) {
        this.dayNumber = dayNumber;
        this.deviceStatusList = deviceStatusList;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public List<Integer> getDeviceStatusList() {
        return deviceStatusList;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public void setDeviceStatusList(List<Integer> deviceStatusList) {
        this.deviceStatusList = deviceStatusList;
    }
}
