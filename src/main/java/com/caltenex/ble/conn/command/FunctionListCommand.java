/*
 * Exchanges the list of function ids: 0x25 queries it, parseFunctions reads a reply, and
 * buildFunctions writes a list with 0x15, one byte per id followed by a 0x00 terminator.
 */
package com.caltenex.ble.conn.command;

import com.caltenex.ble.conn.bean.CRPFunctionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 功能列表查询 0x25 / 写入 0x15。
 */
public class FunctionListCommand {

    private FunctionListCommand() {
    }

    /**
     * @Description 前 N-1 字节直转 int 作为功能 id 列表。
     */
    public static CRPFunctionInfo parseFunctions(byte[] data) {
        List<Integer> functions = new ArrayList<Integer>();
        // The last byte is skipped as the terminator, so a one-byte or empty payload gives an
        // empty list; bytes above 0x7F become negative ids.
        for (int i = 0; i < data.length - 1; i++) {
            functions.add(Integer.valueOf(data[i]));
        }
        return new CRPFunctionInfo(functions);
    }

    /**
     * @Description 查询，cmd 0x25。
     */
    public static byte[] buildFunctionQuery() {
        return PacketBuilder.buildPacket(0x25, null);
    }

    /**
     * @Description 功能列表写入，末尾补 0x00。
     */
    public static byte[] buildFunctions(CRPFunctionInfo functionInfo) {
        List<Integer> functionList = functionInfo.getFunctions();
        // One byte per id plus the terminator, e.g. three ids give a 4-byte payload and a 9-byte
        // frame.
        byte[] functions = new byte[functionList.size() + 1];
        for (int i = 0; i < functionList.size(); i++) {
            // Only the low 8 bits of each id are kept.
            functions[i] = functionList.get(i).byteValue();
        }
        functions[functionList.size()] = (byte) 0x00;
        return PacketBuilder.buildPacket(0x15, functions);
    }
}
