/*
 * Splits a 72-byte block into three 24-byte records and decodes each record of type 0x01 into a
 * CRPMovementHeartRateInfo. When the length matches, the list always has three entries. An entry
 * is null for other types and for records shorter than one minute. Any other length returns null.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.util.ByteUtils;
import com.caltenex.ble.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MovementHeartRateParser {

    private static final int DATA_LENGTH = 72;
    private static final int MIN_VALID_DURATION = 60 * 1000;

    private static final int PACKET_COUNT = 3;

    private MovementHeartRateParser() {
    }

    public static List<CRPMovementHeartRateInfo> parseMovementHeartRate(byte[] data) {

        List<CRPMovementHeartRateInfo> movementHeartRates = null;
        //数据解析
        if (data != null && data.length == DATA_LENGTH) {
            int packetLength = data.length / PACKET_COUNT;
            byte[] values = new byte[packetLength];
            movementHeartRates = new ArrayList<>();
            for (int i = 0; i < PACKET_COUNT; i++) {
                // The values buffer is reused for each record. Byte 11 of each record holds its
                // type.
                System.arraycopy(data, i * packetLength, values, 0, packetLength);
                Logger.log("heart rate data: " + ByteUtils.toHexString(values));
                CRPMovementHeartRateInfo movementHeartRateInfo = null;
                int type = values[11];
                switch (type) {
                    case 0x01:
                        movementHeartRateInfo = parseRecord(values);
                }
                movementHeartRates.add(movementHeartRateInfo);
            }

        }
        return movementHeartRates;
    }

    /**
     * Start and end are four-byte second counts converted to milliseconds. Records spanning less
     * than 60000 ms give null.
     */
    private static CRPMovementHeartRateInfo parseRecord(byte[] values) {

        //开始时间
        byte[] bytes = new byte[4];
        System.arraycopy(values, 0, bytes, 0, 4);
        long startTime = ByteUtils.toUnsignedLong(bytes) * 1000;

        //结束时间
        System.arraycopy(values, 4, bytes, 0, 4);
        long endTime = ByteUtils.toUnsignedLong(bytes) * 1000;

        //过滤<1min的心率数据组
        long totalTime = endTime - startTime;
        if (totalTime < MIN_VALID_DURATION) {
            return null;
        }
        //有效时长
        int validTime = ByteUtils.toInt(values[9], values[8]) / 60;
        //总步数
        System.arraycopy(values, 12, bytes, 0, 4);
        // The valid time above is the value in bytes 8 and 9 divided by 60 and truncated, so 150
        // becomes 2. Steps and distance are four-byte unsigned fields at offsets 12 and 16.
        int steps = (int) ByteUtils.toUnsignedLong(bytes);
        //总距离
        System.arraycopy(values, 16, bytes, 0, 4);
        int distance = (int) ByteUtils.toUnsignedLong(bytes);
        //总卡路里
        int calories = ByteUtils.toInt(values[21], values[20]);

        // Calories come from the two bytes at offsets 20 and 21 without scaling. The type is set
        // to 1, the only type this parser decodes.
        CRPMovementHeartRateInfo movementHeartRateInfo = new CRPMovementHeartRateInfo();
        movementHeartRateInfo.setType(1);
        movementHeartRateInfo.setStartTime(startTime);
        movementHeartRateInfo.setEndTime(endTime);
        movementHeartRateInfo.setValidTime(validTime);
        movementHeartRateInfo.setSteps(steps);
        movementHeartRateInfo.setDistance(distance);
        movementHeartRateInfo.setCalories(calories);
        return movementHeartRateInfo;

    }
}
