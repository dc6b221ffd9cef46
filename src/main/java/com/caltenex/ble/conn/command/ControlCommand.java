/*
 * Builds fixed-format request frames for measurement queries and small settings; each method
 * passes a command byte and an optional payload to PacketBuilder.buildPacket and keeps no state.
 * The public constants hold the first and last index values for the timed and sport packet series,
 * while the request methods take the index as a plain byte and do not check it.
 */
package com.caltenex.ble.conn.command;

/**
 * @Description cmd 0x34/0x35/0x36/0x1F/0x68/0x2F/0x6D/0x37 各类状态帧。
 */
public class ControlCommand {

    public static final byte TIMING_HEART_RATE_FIRST_PACKET = 0;

    /**
     * With a first value of 0, indices 0 to 3 span four packets.
     */
    public static final byte TIMING_HEART_RATE_LAST_PACKET = 3;

    public static final byte SPORT_HEART_RATE_FIRST_PACKET = 0;

    /**
     * With a first value of 0, indices 0 to 19 span twenty packets.
     */
    public static final byte SPORT_HEART_RATE_LAST_PACKET = 19;

    private ControlCommand() {
    }

    /**
     * @Description 查询，cmd 0x34。
     */
    public static byte[] buildMeasureResultQuery() {
        return PacketBuilder.buildPacket(0x34, null);
    }

    /**
     * @Description 双字节请求，cmd 0x35。
     */
    public static byte[] buildTimingHeartRateRequest(byte state, byte packetIndex) {
        return PacketBuilder.buildPacket(0x35, new byte[]{state, packetIndex});
    }

    /**
     * @Description 单字节请求，cmd 0x36。
     */
    public static byte[] buildSportHeartRateRequest(byte packetIndex) {
        return PacketBuilder.buildPacket(0x36, new byte[]{packetIndex});
    }

    /**
     * @Description 等级设置，cmd 0x1F，负数按 0 处理。
     */
    public static byte[] buildLevel(int heartLevel) {
        int heartValue;
        // Zero and negative levels send 0; positive levels keep only their low 8 bits, so 256 also
        // sends 0.
        if (heartLevel <= 0) {
            heartValue = 0;
        } else {
            heartValue = heartLevel;
        }
        return PacketBuilder.buildPacket(0x1F, new byte[]{(byte) heartValue});
    }

    /**
     * @Description 空 payload，cmd 0x68，参数不参与封包。
     */
    public static byte[] buildEnable104(boolean unused) {
        // An empty array and null give the same 5-byte frame, because PacketBuilder copies nothing
        // when the length is zero.
        return PacketBuilder.buildPacket(0x68, new byte[]{});
    }

    /**
     * @Description 查询，data 为 null，cmd 0x2F。
     */
    public static byte[] buildTimingMeasureQuery() {
        return PacketBuilder.buildPacket(0x2F, null);
    }

    /**
     * @Description 空 payload，cmd 0x6D，参数不参与封包。
     */
    public static byte[] buildEnable109(boolean unused) {
        return PacketBuilder.buildPacket(0x6D, new byte[]{});
    }

    /**
     * @Description 无 payload，cmd 0x37。
     */
    public static byte[] buildMovementHeartRateQuery() {
        return PacketBuilder.buildPacket(0x37, null);
    }
}
