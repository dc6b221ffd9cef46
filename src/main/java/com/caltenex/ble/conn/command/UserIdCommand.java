/*
 * Reads and writes a 24-byte user identity record: an 8-byte id field followed by a 16-byte name
 * field, each in UTF-8 and padded with trailing zero bytes. buildUserIdRequest queries with 0x86.
 * buildUserId pads both strings through padName and frames them with 0x76. parseUserId splits a
 * reply and strips the padding through decodeText.
 */
package com.caltenex.ble.conn.command;

import com.caltenex.ble.conn.bean.CRPUserIDInfo;

import java.nio.charset.StandardCharsets;

public class UserIdCommand {

    private static final int ID_LENGTH = 8;

    private static final int NAME_LENGTH = 16;

    private UserIdCommand() {
    }

    public static CRPUserIDInfo parseUserId(byte[] decryptedData) {
        // Any payload length other than 24 gives null.
        if (decryptedData.length != ID_LENGTH + NAME_LENGTH) {
            return null;
        }
        byte[] idBytes = new byte[ID_LENGTH];
        System.arraycopy(decryptedData, 0, idBytes, 0, ID_LENGTH);
        String id = decodeText(idBytes);

        byte[] nameBytes = new byte[NAME_LENGTH];
        System.arraycopy(decryptedData, ID_LENGTH, nameBytes, 0, NAME_LENGTH);
        String userName = decodeText(nameBytes);

        return new CRPUserIDInfo(userName, id);
    }

    public static byte[] buildUserIdRequest() {
        return PacketBuilder.buildPacket(0x86, null);
    }

    public static byte[] buildUserId(CRPUserIDInfo userIdInfo) {
        // A string too long for its field makes padName throw; nothing is truncated.
        byte[] userIdBytes = padName(userIdInfo.getId(), ID_LENGTH);
        byte[] userNameBytes = padName(userIdInfo.getUserName(), NAME_LENGTH);

        byte[] userInfo = new byte[ID_LENGTH + NAME_LENGTH];
        System.arraycopy( userIdBytes,0, userInfo, 0, userIdBytes.length);
        System.arraycopy(userNameBytes,0, userInfo, 0 + ID_LENGTH, userNameBytes.length);
        // A 24-byte payload gives a 29-byte frame.
        return PacketBuilder.buildPacket(0x76, userInfo);
    }

    private static byte[] padName(String userId, int length) {
        byte[] userInfo = new byte[length];
        byte[] name = userId.getBytes(StandardCharsets.UTF_8);
        if (name.length > length) {
            // E.g. six 3-byte CJK chars need 18 bytes and are rejected by the 16-byte name field.
            throw new IllegalArgumentException("the provided user info too long!");
        }
        System.arraycopy(name, 0, userInfo, 0, name.length);
        int paddedLength = length - name.length;
        for (int i = 0; i < paddedLength; i++) {
            userInfo[i + name.length] = 0;
        }
        return userInfo;
    }

    private static String decodeText(byte[] bytes) {
        int length = bytes.length;
        // Scans from the end and drops trailing zero bytes only; zeros inside the text stay, and a
        // field of only zero bytes decodes to an empty string.
        for (int i = length - 1; i >= 0; i--) {
            if (bytes[i] == 0) {
                length--;
            } else {
                break;
            }
        }
        byte[] nameBytes = new byte[length];
        System.arraycopy(bytes, 0, nameBytes, 0, length);
        return new String(nameBytes, StandardCharsets.UTF_8);
    }
}
