/*
 * One-method receiver that is handed a CRPFunctionInfo object.
 */
package com.caltenex.ble.conn.callback;

import com.caltenex.ble.conn.bean.CRPFunctionInfo;

public interface CRPDeviceFunctionCallback {
    void onFunctionChenge(CRPFunctionInfo functionInfo);
}
