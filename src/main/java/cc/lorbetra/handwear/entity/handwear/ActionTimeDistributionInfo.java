/*
 * Serializable record pairing a day index with that day's per-segment step counts, which
 * MyHandwearData flattens from CRPActionTimeDistributionInfo into one comma-joined string.
 */
package cc.lorbetra.handwear.entity.handwear;

import java.io.Serializable;

public class ActionTimeDistributionInfo implements Serializable {

    /**
     * 第n天数据
     */
    private int dayNumber;
    /**
     * 每段的步数以“,”间隔，使用的是string
     */
    private String actionTimeDistributions;

    public ActionTimeDistributionInfo() {
    }

    /**
     * The string is kept as given. When MyHandwearData builds it, every number is followed by a
     * comma, so [12, 0, 7] arrives as "12,0,7," and an empty source list gives "".
     */
    public ActionTimeDistributionInfo(int dayNumber, String actionTimeDistributions) {
        this.dayNumber = dayNumber;
        this.actionTimeDistributions = actionTimeDistributions;
    }

    public String getActionTimeDistributions() {
        return actionTimeDistributions;
    }

    public void setActionTimeDistributions(String actionTimeDistributions) {
        this.actionTimeDistributions = actionTimeDistributions;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }
}
