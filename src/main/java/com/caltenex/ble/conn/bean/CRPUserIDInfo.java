/*
 * Immutable pair of a user name and an id string, both set once by the constructor and only read
 * afterwards.
 */
package com.caltenex.ble.conn.bean;

public class CRPUserIDInfo {
    private String userName;
    private String id;

    public CRPUserIDInfo(String userName, String id) {
        this.userName = userName;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }
}
