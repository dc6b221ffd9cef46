/*
 * Collects device status data sent over several packets for each type, converting each status byte
 * to one of the CRPDeviceStatusInfo status levels. Lists in packetsByType survive between calls.
 * Packet 0 resets a type's list and each packet appends to it. Until packet 3 arrives, the parser
 * requests the next packet through WriteQueue and returns null.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.conn.bean.CRPDeviceStatusInfo;
import com.caltenex.ble.conn.command.TwoByteCommand;
import com.caltenex.ble.conn.dispatch.WriteQueue;
import com.caltenex.ble.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceStatusParser {

    private static final int LIST_SIZE = 5;
    private static final byte LAST_PACKET_FLAG = 0x03;
    private static final byte FIRST_PACKET_FLAG = 0x00;
    private Map<Integer, List<Integer>> packetsByType = new HashMap<>();

    /**
     * Maps a raw byte to the highest status constant it reaches, checking from charge down to sit,
     * so the order of the checks decides the result. Anything below sit becomes normal. The byte
     * is compared as a signed value.
     */
    private int cvtStatus(byte status) {
        int temp;
        if (CRPDeviceStatusInfo.DEVICE_STATUS_CHARGE <= status) {
            temp = CRPDeviceStatusInfo.DEVICE_STATUS_CHARGE;
        } else if (CRPDeviceStatusInfo.DEVICE_STATUS_SPORT <= status) {
            temp = CRPDeviceStatusInfo.DEVICE_STATUS_SPORT;
        } else if (CRPDeviceStatusInfo.DEVICE_STATUS_SLEEP <= status) {
            temp = CRPDeviceStatusInfo.DEVICE_STATUS_SLEEP;
        } else if (CRPDeviceStatusInfo.DEVICE_STATUS_SIT <= status) {
            temp = CRPDeviceStatusInfo.DEVICE_STATUS_SIT;
        } else {
            temp = CRPDeviceStatusInfo.DEVICE_STATUS_NORMAL;
        }

        return temp;
    }

    private void requestNextPacket(byte type, byte flag) {
        WriteQueue.getInstance().sendPacket(TwoByteCommand.buildTwoByteSetting(type, flag));
    }

    /**
     * 第 1 个字节为类型、第 2 个字节为包序号，其余为数据；
     * 收到最后一包时返回结果，否则请求下一包并返回 null
     */
    public CRPDeviceStatusInfo parseDeviceStatus(byte[] deviceStatus) {
        CRPDeviceStatusInfo info = null;
        if (deviceStatus != null && deviceStatus.length >= 1) {
            byte type = deviceStatus[0];
            byte flag = deviceStatus[1];

            List<Integer> statuses = packetsByType.get((int) type);
            if (flag == FIRST_PACKET_FLAG) {
                if (statuses == null) {
                    statuses = new ArrayList<>();
                } else {
                    statuses.clear();
                }
                packetsByType.put((int) type, statuses);
            }

            // 复制数据
            for (int i = 2; i < deviceStatus.length; i++) {
                // The payload starts at index 2, after the type and packet index bytes.
                statuses.add(cvtStatus(deviceStatus[i]));
            }
            if (LAST_PACKET_FLAG == flag) {

                // Type 0 lists are passed to ListUtils.groupList with size 5. Other types stay
                // flat.
                if (type == 0x00) {
                    statuses = ListUtils.groupList(statuses, LIST_SIZE);
                }
                info = new CRPDeviceStatusInfo(type, statuses);
            } else {
                // Asks for the following packet of the same type, so packet 2 triggers a request
                // for packet 3.
                flag++;
                requestNextPacket(type, flag);
            }
        }
        return info;
    }
}
