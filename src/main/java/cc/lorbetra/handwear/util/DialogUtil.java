/*
 * Builds a full-width loading dialog showing a message, shows it at once and returns it so the
 * caller can later pass it to closeDialog. Back presses and outside touches are ignored, so
 * dismissing it in code is the only way it goes away.
 */
package cc.lorbetra.handwear.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.lorbetra.handwear.R;

/**
 * The loading dialog: built and shown at once; back and outside touches do not close it.
 */
public final class DialogUtil {

    private DialogUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Dialog createLoadingDialog(Context context, String msg) {
        // Inflating with a null parent leaves the root without layout params, so explicit
        // MATCH_PARENT params are given when the content is set below.
        View v = LayoutInflater.from(context).inflate(R.layout.widget_dialog_loading, null);
        LinearLayout layout = v.findViewById(R.id.dialog_loading_view);
        TextView tipTextView = v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);

        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        Window window = loadingDialog.getWindow();
        // The window attributes are edited in place and written back with setAttributes: width
        // fills the screen while height wraps the message.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        // show() needs a context that can host a window, such as an Activity, and must run on the
        // main thread.
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Safe with null or an already closed dialog.
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
