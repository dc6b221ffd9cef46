/*
 * Shows text in a toast built from a custom layout, placed from the top at four fifths of the
 * screen height. The static mToast keeps the last toast, so each call cancels it before showing
 * the new one, and rapid calls replace rather than queue.
 */
package cc.lorbetra.handwear.util;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;

/**
 * 自定义Toast
 */
public class ToastUtil {
    private static Toast mToast;

    public static void showToast(String message) {
        View toastRoot = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.widget_custom_toast, null);
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(AppContext.getInstance());
        TextView mTextView = toastRoot.findViewById(R.id.message);
        mTextView.setText(message);

        DisplayMetrics dm = AppContext.getInstance().getResources().getDisplayMetrics();
        int height = dm.heightPixels;

        // With a screen height of 1920 pixels the y offset is 1920 * 4 / 5 = 1536.
        mToast.setGravity(Gravity.TOP, 0, height * 4 / 5);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(toastRoot);
        mToast.show();
    }
}
