/*
 * Wraps a list of integer function codes; the list is kept by reference, not copied.
 */
package com.caltenex.ble.conn.bean;

import java.util.List;

public class CRPFunctionInfo {
    private List<Integer> functions;

    public CRPFunctionInfo(List<Integer> functions) {
        this.functions = functions;
    }

    public List<Integer> getFunctions() {
        return functions;
    }
}
