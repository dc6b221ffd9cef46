/*
 * Serializable heart-rate record for one day. It holds the time measuring began, the spacing
 * between readings, and the readings themselves as one comma-joined string. MyHandwearData fills
 * it from CRPHeartRateInfo, turning the integer list into text such as "72,75,80,".
 */
package cc.lorbetra.handwear.entity.handwear;

import java.io.Serializable;

public class HeartRateInfo implements Serializable {
    /**
     * 第n天数据
     */
    private int dayNumber;
    /**
     * 开始检测时间
     */
    private long startMeasureTime;
    /**
     * 检测到的心跳值列表
     */
    private String measureData;
    /**
     * 心率解码数据的时间间隔
     */
    private int timeInterval;

    public HeartRateInfo() {
    }

    /**
     * measureData is stored as given. Splitting "72,75,80," with String.split(",") yields three
     * readings, because split drops trailing empty strings.
     */
    public HeartRateInfo(int dayNumber, long startMeasureTime, String measureData, int timeInterval) {
        this.dayNumber = dayNumber;
        this.startMeasureTime = startMeasureTime;
        this.measureData = measureData;
        this.timeInterval = timeInterval;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public long getStartMeasureTime() {
        return startMeasureTime;
    }

    public void setStartMeasureTime(long startMeasureTime) {
        this.startMeasureTime = startMeasureTime;
    }

    public String getMeasureData() {
        return measureData;
    }

    public void setMeasureData(String measureData) {
        this.measureData = measureData;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }
}
