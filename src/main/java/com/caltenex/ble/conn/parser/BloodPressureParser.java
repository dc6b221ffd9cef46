/*
 * Reads a three-byte blood pressure notification and passes the systolic and diastolic values to a
 * listener.
 */
package com.caltenex.ble.conn.parser;

import com.caltenex.ble.conn.listener.CRPBloodPressureChangeListener;
import com.caltenex.ble.util.ByteUtils;

public class BloodPressureParser {

    /**
     * 解析血压实时数据
     */
    public void parseBloodPressure(byte[] bloodpressure,
                                   CRPBloodPressureChangeListener bloodPressureChangeListener) {
        if (bloodPressureChangeListener == null || bloodpressure == null ||
                bloodpressure.length != 3) {
            return;
        }

        // Byte 0 is not read. Bytes 1 and 2 are read as unsigned, so 0x82 gives 130.
        int systolic = ByteUtils.toUnsignedInt(bloodpressure[1]);
        int diastolic = ByteUtils.toUnsignedInt(bloodpressure[2]);
        bloodPressureChangeListener.onBloodPressureChange(systolic, diastolic);
    }

}
