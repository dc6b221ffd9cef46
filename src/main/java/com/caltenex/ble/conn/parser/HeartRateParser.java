/*
 * Decodes heart rate data in three forms. A measurement stream buffers readings together with a
 * start time. Timed segments are collected per state across numbered packets. Sport heart rate
 * arrives as numbered packets. State lives in fields across calls, so one instance must receive a
 * transfer's packets in order. For the numbered forms, each packet that is not the last one
 * requests the next through WriteQueue, and the result is built only when the last packet arrives.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.command.ControlCommand;
import com.caltenex.ble.conn.dispatch.WriteQueue;
import com.caltenex.ble.util.ByteUtils;
import com.caltenex.ble.util.ListUtils;
import com.caltenex.ble.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 心率数据解析
 */
public class HeartRateParser {

    private static final int TYPE_VALUE = 0x01;
    private static final int LIST_SIZE = 5;
    /**
     * Start of the current measurement in milliseconds, set by a type 0 packet.
     */
    private long startTime;
    /**
     * Readings buffered between a type 0 packet and the type 2 packet that returns them.
     */
    private List<Integer> heartRates = new ArrayList<>();
    private List<Integer> sportHeartRates = new ArrayList<>();
    /**
     * Timed segment readings keyed by state byte, kept between packets.
     */
    private Map<Integer, List<Integer>> packetsByType = new HashMap<>();

    /**
     * Drops one leading reading of zero or less before wrapping the buffer. An empty buffer gives
     * null.
     */
    private CRPHeartRateInfo buildHeartRateInfo() {
        CRPHeartRateInfo info = null;
        if (heartRates != null && heartRates.size() >= 1) {
            if (heartRates.get(0) <= 0) {
                heartRates.remove(0);
            }

            info = new CRPHeartRateInfo(0, startTime, heartRates, 1);
        }
        return info;
    }

    private void requestPacket(byte flag) {
        WriteQueue.getInstance().sendPacket(ControlCommand.buildSportHeartRateRequest(flag));
    }

    private void requestPacketWithIndex(byte state, byte index) {
        WriteQueue.getInstance().sendPacket(ControlCommand.buildTimingHeartRateRequest(state, index));
    }

    private void requestEnd() {
        WriteQueue.getInstance().sendPacket(ControlCommand.buildMeasureResultQuery());
    }

    /**
     * Reads bytes as unsigned and replaces any value above 200 with 0, then drops the first entry,
     * which is the packet index. For example, [2, 70, 210] gives [70, 0].
     */
    private List<Integer> parseSamples(byte[] heartRates) {
        List<Integer> samples = new ArrayList<>();
        for (byte heartRateByte : heartRates) {
            int heartRate = ByteUtils.toUnsignedInt(heartRateByte);
            if (heartRate > 200) {
                heartRate = 0;
            }
            samples.add(heartRate);
        }

        if (samples.size() > 0) {
            samples.remove(0);
        }

        return samples;
    }

    /**
     * Returns every byte as unsigned, unless no byte is positive as a signed value, in which case
     * the list is emptied. Bytes 0x80 and above alone therefore do not count as valid. Null input
     * gives an empty list.
     */
    private List<Integer> parseHeartRates(byte[] heartRates) {
        boolean isValid = false;
        List<Integer> allHeartRates = new ArrayList<>();
        if (heartRates != null && heartRates.length >= 1) {
            for (byte heartRateByte : heartRates) {
                if (!isValid && heartRateByte > 0) {
                    isValid = true;
                }

                allHeartRates.add(ByteUtils.toUnsignedInt(heartRateByte));
            }

            if (!isValid) {
                allHeartRates.clear();
            }
        }
        return allHeartRates;
    }

    /**
     * 心率数据返回值
     */
    public int parseResultCode(byte[] data) {
        byte code = 0;

        if (data != null && data.length > 0) {
            code = data[0];
        }

        // Returns the first byte as unsigned, or 0 when the data is null or empty.
        return ByteUtils.toUnsignedInt(code);
    }

    /**
     * 解析包序号
     */
    public int parseIndex(byte[] heartRate) {
        // -1 marks a packet shorter than four bytes. Otherwise byte 1 is returned as unsigned.
        int index = -1;

        if (heartRate != null && heartRate.length >= 4) {
            index = ByteUtils.toUnsignedInt(heartRate[1]);
        }

        return index;
    }

    /**
     * 心率数据：类型 0 带开始时间，1 为后续数据，2 表示结束并返回结果
     */
    public CRPHeartRateInfo parseHeartRate(byte[] heartRates) {
        CRPHeartRateInfo heartRateInfo = null;

        if (heartRates != null && heartRates.length >= 1) {
            int type = ByteUtils.toUnsignedInt(heartRates[0]);
            byte[] heartRateBytes = null;
            switch (type) {
                case 2:
                    // Type 2 ends the measurement and returns the buffered readings.
                    return buildHeartRateInfo();
                case 1:
                    heartRateBytes = new byte[heartRates.length - 1];
                    System.arraycopy(heartRates, 1, heartRateBytes, 0, heartRateBytes.length);
                    break;
                case 0:
                    // Type 0 needs a type byte plus a four-byte start time in seconds, which is
                    // converted to milliseconds, and it clears earlier readings. Shorter packets
                    // are ignored.
                    if (heartRates.length >= 5) {
                        this.heartRates.clear();

                        byte[] startBytes = new byte[4];
                        System.arraycopy(heartRates, 1, startBytes, 0, startBytes.length);
                        startTime = ByteUtils.toUnsignedLong(startBytes) * 1000L;

                        heartRateBytes = new byte[heartRates.length - startBytes.length - 1];
                        System.arraycopy(heartRates, 1 + startBytes.length, heartRateBytes, 0,
                                heartRateBytes.length);
                    } else {
                        return heartRateInfo;
                    }
                    break;
                // An unknown type leaves heartRateBytes null, which parseHeartRates turns into an
                // empty list.
                default:
                    break;
            }

            List<Integer> allHeartRates = parseHeartRates(heartRateBytes);
            this.heartRates.addAll(allHeartRates);

            // Every packet except type 2 and a short type 0 sends a measurement result query and
            // returns null.
            requestEnd();
        }

        return heartRateInfo;
    }

    public CRPHeartRateInfo parseHeartRateSegment(byte[] heartRates) {
        CRPHeartRateInfo segmentHeartRate = null;
        // Layout: a state byte, a packet index byte, then the readings.
        if (heartRates != null && heartRates.length >= 2) {
            byte state = heartRates[0];
            byte[] heartRateBytes = new byte[heartRates.length - 1];
            System.arraycopy(heartRates, 1, heartRateBytes, 0, heartRateBytes.length);

            byte currentIndex = heartRateBytes[0];
            List<Integer> cacheHeartRates = packetsByType.get((int) state);
            if (cacheHeartRates == null) {
                cacheHeartRates = new ArrayList<>();
                packetsByType.put((int) state, cacheHeartRates);
            }

            if (currentIndex == ControlCommand.TIMING_HEART_RATE_FIRST_PACKET) {
                cacheHeartRates.clear();
            }

            List<Integer> allHeartRates = parseSamples(heartRateBytes);
            // Indexes past the last packet are parsed but not stored.
            if (currentIndex <= ControlCommand.TIMING_HEART_RATE_LAST_PACKET) {
                cacheHeartRates.addAll(allHeartRates);
            }

            if (ControlCommand.TIMING_HEART_RATE_LAST_PACKET == currentIndex) {
                // The result is stamped with TimeUtils.getTimestamp(0), not with a time taken from
                // the packet.
                long startTime = TimeUtils.getTimestamp(0);
                // State 0 readings are passed to ListUtils.groupList with size 5.
                if (state == 0x00) {
                    cacheHeartRates = ListUtils.groupList(cacheHeartRates, LIST_SIZE);
                }
                segmentHeartRate = new CRPHeartRateInfo(state, startTime, cacheHeartRates,
                        LIST_SIZE);
            } else {
                // Requests the next index for the same state, so index n triggers a request for n
                // + 1.
                currentIndex++;
                requestPacketWithIndex(state, currentIndex);
            }
        }
        return segmentHeartRate;
    }

    /**
     * Success means a non-zero first byte, the opposite of ResultCheck.isSuccess.
     */
    public boolean isSuccess(byte[] data) {
        boolean isSuccess = false;
        if (data != null && data.length >= 1 &&
                data[0] != 0) {
            isSuccess = true;
        }
        return isSuccess;
    }

    public CRPHeartRateInfo parseSportHeartRateInfo(byte[] data) {
        CRPHeartRateInfo heartRateInfo = null;

        if (data != null && data.length >= 1) {
            byte currentIndex = data[0];

            // The first packet replaces the collected sport list with a new one. Later packets
            // append to it.
            if (currentIndex == ControlCommand.SPORT_HEART_RATE_FIRST_PACKET) {
                sportHeartRates = new ArrayList<>();
            }

            List<Integer> allHeartRates = parseSamples(data);
            sportHeartRates.addAll(allHeartRates);

            if (ControlCommand.SPORT_HEART_RATE_LAST_PACKET == currentIndex) {
                long startTime = TimeUtils.getTimestamp(0);
                // Readings are grouped in sublists of one, and the result uses type 0.
                sportHeartRates = ListUtils.groupList(sportHeartRates, 1);
                heartRateInfo = new CRPHeartRateInfo(0x00, startTime, sportHeartRates, 1);
            } else {
                currentIndex++;
                requestPacket(currentIndex);
            }
        }

        return heartRateInfo;
    }
}
