/*
 * Serializable per-day activity record holding a day index, step count, distance and calorie
 * value. MyHandwearData builds one from each CRPActionInfo, copying the four values across
 * unchanged.
 */
package cc.lorbetra.handwear.entity.handwear;

import java.io.Serializable;

public class ActionInfo implements Serializable {
    /**
     * 第n天数据
     */
    private int dayNumber;
    /**
     * 步数
     */
    private int steps;
    /**
     * 距离
     */
    private int distance;
    /**
     * 卡路里
     */
    private float calories;

    public ActionInfo() {
    }

    /**
     * Stores the values as given with no range check, so a zero or negative step count is kept as
     * it is.
     */
    public ActionInfo(int dayNumber, int steps, int distance, float calories) {
        this.dayNumber = dayNumber;
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }
}
