/*
 * Pairs a day number with a list of integers, storing and returning both unchanged.
 */
package com.caltenex.ble.conn.bean;

import java.util.ArrayList;
import java.util.List;

public class CRPActionTimeDistributionInfo {

    private List<Integer> actionTimeDistributions = new ArrayList<>();
    /**
     * 哪天
     */
    private int dayNumber;

    /**
     * The caller's list is kept by reference, not copied, so later changes to it, or to the list
     * from the getter, show up here; the initial empty ArrayList is replaced.
     */
    public CRPActionTimeDistributionInfo(int dayNumber, List<Integer> actionDateList) {
        this.dayNumber = dayNumber;
        this.actionTimeDistributions = actionDateList;
    }

    public List<Integer> getActionTimeDistributions() {
        return actionTimeDistributions;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setActionTimeDistributions(List<Integer> actionTimeDistributions) {
        this.actionTimeDistributions = actionTimeDistributions;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }
}
