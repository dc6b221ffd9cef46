/*
 * Holds one activity summary of steps, calories and distance, plus a day number, as a plain
 * mutable holder with no checks on its values.
 */
package com.caltenex.ble.conn.bean;

public class CRPActionInfo {
    /**
     * 步数
     */
    private int steps;
    /**
     * 卡路里
     */
    private float calories;
    /**
     * 距离
     */
    private int distance;
    private int dayNumber;

    public CRPActionInfo() {
    }

    /**
     * Arguments come as distance, steps, calories, not in field order, so swapping the two int
     * values compiles silently; dayNumber stays 0 until set.
     */
    public CRPActionInfo(int distance, int steps, float calories) {
        this.distance = distance;
        this.steps = steps;
        this.calories = calories;
    }

    public float getCalories() {
        return calories;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public int getDistance() {
        return distance;
    }

    public int getSteps() {
        return steps;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }
}
