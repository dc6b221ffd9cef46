/*
 * Sends handler a message whose what is code, with info stored under "error" in its Bundle, so the
 * receiver reads it through getData().getString("error").
 */
package cc.lorbetra.handwear.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class HandleUtil {
    public static void sendErrorHandler(String info, int code, Handler handler) {
        Message msg = Message.obtain();
        msg.what = code;
        Bundle data = new Bundle();
        data.putString("error", info);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
