/*
 * Builds a server URL by appending a fixed path, chosen by key, to the base URL held in
 * AppContext. Unknown keys return the bare base. Paths are joined with no separator added, so any
 * slash must already end the base.
 */
package cc.lorbetra.handwear.util;

import cc.lorbetra.handwear.base.AppContext;

/**
 * Name: 获取服务器
 */
public class NetConnectUtil {
    public static String getAddress(String info) {
        String address = AppContext.getInstance().getUrl();
        // A null key makes the String switch throw NullPointerException.
        switch (info) {
            case "login":
                address += "login/code";
                break;
            case "loginCheck":
                address += "login";
                break;
            case "bindDel":
                address += "bind/del";
                break;
            case "sync":
                address += "record/sync";
                break;
            case "bind":
                address += "bind";
                break;
            case "record":
                address += "record";
                break;
            default:
                break;
        }
        return address;
    }
}
