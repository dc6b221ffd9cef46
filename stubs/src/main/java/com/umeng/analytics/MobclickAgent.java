// Stand-in for the Umeng analytics SDK's MobclickAgent: no statistics are sent; reported errors go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, error);
    }

    public static void reportError(Context context, Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
