/*
 * Sends the user's body profile as a 0x12 frame with four one-byte fields.
 */
package com.caltenex.ble.conn.command;

import com.caltenex.ble.conn.bean.CRPUserInfo;

/**
 * @Description 用户资料 cmd 0x12。
 */
public class UserInfoCommand {

    private UserInfoCommand() {
    }

    /**
     * @Description payload 4 字节：身高、体重、年龄、性别。
     */
    public static byte[] buildUserInfo(CRPUserInfo userInfo) {
        // A null profile gives null instead of a frame.
        if (userInfo == null) {
            return null;
        }
        byte[] userInfoByte = new byte[4];
        // Each field keeps only its low 8 bits, e.g. a height of 180 goes out as 0xB4 and a value
        // of 256 as 0.
        userInfoByte[0] = (byte) userInfo.getHeight();
        userInfoByte[1] = (byte) userInfo.getWeight();
        userInfoByte[2] = (byte) userInfo.getAge();
        userInfoByte[3] = (byte) userInfo.getGender();
        return PacketBuilder.buildPacket(0x12, userInfoByte);
    }
}
