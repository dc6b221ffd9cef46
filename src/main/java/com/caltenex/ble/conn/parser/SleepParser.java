/*
 * Turns per-day sleep packets of three-byte state changes into totals and detail spans for a
 * CRPSleepInfo. Each entry's time closes the span opened by the previous entry, and that previous
 * entry's type decides which total gains the minutes. Results are cached by day number in
 * sleepInfoByDay, so parsing the same day again adds to the existing object.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.util.Logger;
import com.caltenex.ble.util.TimeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SleepParser {

    /**
     * 单类型睡眠数据包长度
     **/
    private static final byte PACKET_SIZE = 0x03;
    private Map<Integer, CRPSleepInfo> sleepInfoByDay = new HashMap<>();

    /**
     * Returns the minutes from the first time to the second, treating a later start hour as a wrap
     * past midnight. For example, 23:30 to 01:15 gives (25 - 23) * 60 + 15 - 30 = 105.
     */
    private int calTime(int sleepHour0, int sleepMin0, int sleepHour1, int sleepMin1) {
        if (sleepHour0 > sleepHour1) {
            sleepHour1 = sleepHour1 + 24;
        }
        return (sleepHour1 - sleepHour0) * 60 + sleepMin1 - sleepMin0;
    }

    private void addSleepDetailData(CRPSleepInfo currentSleep, int type, int sleepHour0,
                                    int sleepMin0, int sleepHour1, int sleepMin1, int minutes) {
        /**
         * 睡眠时间
         * 结束 - 开始
         * 时间粒度：分钟
         */
        switch (type) {
            // Type 0 adds to sober time, 1 to light time and 2 to restful time. Other types only
            // get a detail entry.
            case 0x00://清醒
                currentSleep.setSoberTime(currentSleep.getSoberTime() + minutes);
                break;
            case 0x01://浅睡
                currentSleep.setLightTime(currentSleep.getLightTime() + minutes);
                break;
            case 0x02://深睡
                currentSleep.setRestfulTime(currentSleep.getRestfulTime() + minutes);
                break;
            default:
                break;
        }

        CRPSleepInfo.DetailBean detailBean =
                buildDetail(type, sleepHour0, sleepMin0, sleepHour1, sleepMin1, minutes);
        if (currentSleep.getDetails() == null) {
            currentSleep.setDetails(new ArrayList<CRPSleepInfo.DetailBean>());
        }
        if (detailBean != null) {
            currentSleep.getDetails().add(detailBean);
        }
    }

    /**
     * 构建睡眠数据详情
     *
     * @param type        睡眠数据类型【清醒,浅睡,深睡】
     * @param startHour   开始时间小时位
     * @param startMinute 开始时间分钟位
     */
    public CRPSleepInfo.DetailBean buildDetail(int type, int startHour, int startMinute, int endHour,
                                               int endMinute, int minutes) {
        CRPSleepInfo.DetailBean detailBean = new CRPSleepInfo.DetailBean();
        /** 睡眠时长 */
        detailBean.setTotalTime(minutes);
        detailBean.setType(type);
        detailBean.setStartTime(TimeFormatter.formatTime(startHour, startMinute));
        detailBean.setEndTime(TimeFormatter.formatTime(endHour, endMinute));

        return detailBean;
    }

    public CRPSleepInfo parseSleep(byte[] sleepInfos) {
        CRPSleepInfo currentSleep = null;
        if (sleepInfos != null && sleepInfos.length > 0) {
            byte dayNumber = sleepInfos[0];

            currentSleep = sleepInfoByDay.get((int) dayNumber);
            if (currentSleep == null) {
                currentSleep = new CRPSleepInfo();
                sleepInfoByDay.put((int) dayNumber, currentSleep);
            }

            // Byte 0 is the day number. The rest is a sequence of type, hour and minute entries.
            byte[] values = new byte[sleepInfos.length - 1];
            System.arraycopy(sleepInfos, 1, values, 0, values.length);

            //睡眠数据格式
            if (values.length % PACKET_SIZE != 0) {
                // A payload that is not a multiple of three returns null, and the cached object
                // for that day is kept.
                currentSleep = null;
            } else {

                int sleepHour0 = 0;
                int sleepMin0 = 0;
                int sleepHour1;
                int sleepMin1;

                int type = -1;

                int minutes;
                int length = values.length;

                byte[] value = new byte[PACKET_SIZE];
                // For example, the entries (1, 23:00), (2, 01:00), (0, 03:00) work as follows: the
                // first opens a span, the second adds 120 light minutes, and the third adds 120
                // restful minutes.
                for (int i = 0; i < length; i += PACKET_SIZE) {
                    System.arraycopy(values, i, value, 0, value.length);

                    sleepHour1 = value[1];
                    sleepMin1 = value[2];

                    minutes = calTime(sleepHour0, sleepMin0, sleepHour1, sleepMin1);

                    // The first entry only opens a span, so nothing is recorded until type holds a
                    // previous entry's value.
                    if (type >= 0) {
                        addSleepDetailData(currentSleep, type, sleepHour0, sleepMin0,
                                sleepHour1, sleepMin1, minutes);
                    }
                    type = value[0];

                    // If the final entry is not awake, its span is closed at the current local
                    // time. For example, a light sleep entry at 06:40 read at 07:10 adds 30 light
                    // minutes.
                    if (i == length - PACKET_SIZE && type != 0) {
                        sleepHour0 = sleepHour1;
                        sleepMin0 = sleepMin1;
                        sleepHour1 = Integer.valueOf(TimeFormatter.formatNow("HH"));
                        sleepMin1 = Integer.valueOf(TimeFormatter.formatNow("mm"));

                        minutes = calTime(sleepHour0, sleepMin0, sleepHour1, sleepMin1);

                        addSleepDetailData(currentSleep, type, sleepHour0, sleepMin0,
                                sleepHour1, sleepMin1, minutes);
                    }

                    Logger.log("state: " + type + " light: " + minutes);
                    // The current entry's time becomes the start of the next span.
                    sleepHour0 = sleepHour1;
                    sleepMin0 = sleepMin1;
                }

                //睡眠状态 0：清醒 1：浅睡 2：深睡
                currentSleep.setTotalTime(currentSleep.getRestfulTime() + currentSleep.getLightTime());
                //睡眠天数
                currentSleep.setDayNumber(dayNumber);

            }

        }
        // The total time counts light and restful minutes only, leaving out sober time.
        return currentSleep;
    }
}
