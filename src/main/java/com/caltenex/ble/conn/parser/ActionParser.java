/*
 * Decodes step data into step, distance and calorie values for a listener, and assembles time
 * distribution data sent over several packets. Time distribution packets build up per type in
 * packetsByType across calls. Packet 0 resets that type's list, and each packet's payload is
 * appended to it. Until packet 3 arrives, the parser asks the device for the next packet through
 * WriteQueue, so one instance must receive every packet of a transfer.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.conn.bean.CRPActionInfo;
import com.caltenex.ble.conn.bean.CRPActionTimeDistributionInfo;
import com.caltenex.ble.conn.command.MiscCommands;
import com.caltenex.ble.conn.dispatch.WriteQueue;
import com.caltenex.ble.conn.listener.CRPActionChangeListener;
import com.caltenex.ble.util.ByteUtils;
import com.caltenex.ble.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionParser {

    private static final int LIST_SIZE = 5;
    private static final byte LAST_PACKET_INDEX = 0x03;
    private static final byte LAST_PACKET_FLAG = 0x03;
    private static final byte FIRST_PACKET_FLAG = 0x00;
    /**
     * Payload store for each type. The lists persist between calls and are reset when a type's
     * first packet arrives.
     */
    private Map<Integer, List<Integer>> packetsByType = new HashMap<>();

    private void requestNextPacket(byte type, byte flag) {
        WriteQueue.getInstance().sendPacket(MiscCommands.buildSettingPair(type, flag));
    }

    private void notifyStepChange(byte[] actionInfo, CRPActionChangeListener actionChangeListener,
                                  int dayNumber) {
        CRPActionInfo info = buildActionInfo(actionInfo);
        if (info != null) {
            info.setDayNumber(dayNumber);
        }
        // The listener is called even when the payload length is invalid, and then receives null.
        actionChangeListener.onStepChange(info);
    }

    /**
     * Splits the payload into three equal unsigned fields: steps, distance and calories. For
     * example, a 9-byte payload gives 3-byte fields at offsets 0, 3 and 6. A length that is not
     * divisible by three yields null.
     */
    private CRPActionInfo buildActionInfo(byte[] actionInfo) {
        CRPActionInfo info = null;
        if (actionInfo != null && actionInfo.length % 3 == 0) {
            int length = actionInfo.length / 3;
            // 步数：第一段
            byte[] bytes = new byte[length];
            System.arraycopy(actionInfo, 0, bytes, 0, bytes.length);
            int step = (int) ByteUtils.toUnsignedLong(bytes);

            // 距离：第二段
            bytes = new byte[length];
            System.arraycopy(actionInfo, bytes.length, bytes, 0, bytes.length);
            // Distance is in metres as sent. Calories are raw / 100, truncated, so 1234 gives 12.
            int distance = (int) ByteUtils.toUnsignedLong(bytes);

            // 卡路里：第三段
            bytes = new byte[length];
            System.arraycopy(actionInfo, bytes.length * 2, bytes, 0, bytes.length);
            int calorie = (int) (ByteUtils.toUnsignedLong(bytes) / 100);

            // 异常数据处理
            if (step == 0 || distance == 0 || calorie == 0) {
                // If any of the three values is zero, all three become zero. A raw calorie value
                // below 100 truncates to 0, so it also zeroes steps and distance.
                calorie = 0;
                step = 0;
                distance = 0;
            }

            info = new CRPActionInfo(distance, step, calorie);
        }

        return info;
    }

    /**
     * 解析时间分布数据：第 1 个字节为类型、第 2 个字节为包序号；
     * 收到最后一包时返回结果，否则请求下一包并返回 null
     */
    public CRPActionTimeDistributionInfo parseTimeDistribution(byte[] timeDistributions) {
        CRPActionTimeDistributionInfo actionTimeDistributionInfo = null;
        if (timeDistributions != null && timeDistributions.length >= 1) {
            byte type = timeDistributions[0];
            byte flag = timeDistributions[1];

            List<Integer> actionStatuses = packetsByType.get((int) type);
            if (flag == FIRST_PACKET_FLAG) {
                if (actionStatuses == null) {
                    actionStatuses = new ArrayList<>();
                } else {
                    actionStatuses.clear();
                }
                packetsByType.put((int) type, actionStatuses);
            }

            // 复制数据
            for (int i = 0; i < timeDistributions.length; i++) {
                // Bytes from index 2 onward are payload, which skips the type and packet index
                // bytes. Each byte is stored sign-extended, so 0xFF is added as -1.
                if (i > 1) {
                    actionStatuses.add((int) timeDistributions[i]);
                }
            }

            if (LAST_PACKET_FLAG == flag) {

                // Type 0 data is passed to ListUtils.groupList with size 5. Other types are
                // returned as one flat list.
                if (type == 0x00) {
                    actionStatuses = ListUtils.groupList(actionStatuses, LIST_SIZE);
                }

                actionTimeDistributionInfo = new CRPActionTimeDistributionInfo(type, actionStatuses);

            } else {
                // Requests the next packet index for the same type. For example, after packet 1 it
                // asks for packet 2. The method returns null until packet 3 arrives.
                flag++;
                requestNextPacket(type, flag);
            }
        }
        return actionTimeDistributionInfo;
    }

    /**
     * 计步实时数据
     */
    public void parseActionChange(byte[] actionChangeInfo,
                                  final CRPActionChangeListener actionChangeListener) {
        if (actionChangeListener != null) {
            // Live step data carries no day byte, so day 0 is used.
            notifyStepChange(actionChangeInfo, actionChangeListener, 0);
        }
    }

    public void parseDayActionInfo(byte[] dayActionInfo,
                                   final CRPActionChangeListener actionChangeListener) {
        if (actionChangeListener != null) {
            // The first byte is the day number, and the rest is the three-field step payload that
            // buildActionInfo reads.
            byte dayNumber = dayActionInfo[0];

            byte[] actionInfo = new byte[dayActionInfo.length - 1];
            System.arraycopy(dayActionInfo, 1, actionInfo, 0, actionInfo.length);

            notifyStepChange(actionInfo, actionChangeListener, dayNumber);
        }
    }
}
