// Stand-in for the Baidu Map SDK's SDKInitializer: no online key check, no native engine; both calls are inert.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
    }
}
