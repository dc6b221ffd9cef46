/*
 * Shows a centered notice that the wristband has changed to the given MAC string, with one button
 * that only closes it. The constructor only stores the context and mac; onCreate sizes the window
 * from the display before filling the text, as the other dialogs do.
 */
package cc.lorbetra.handwear.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cc.lorbetra.handwear.R;

public class HandwearChangeDialog extends Dialog {

    private Context context;
    private String mac;

    public HandwearChangeDialog(Context context, String mac) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.mac = mac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_handwear_change);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The window is 70% of width by 40% of height, truncated to int; a 1080×1920 display
            // gives 756×768 px.
            lp.width = (int) (metrics.widthPixels * 0.7);
            lp.height = (int) (metrics.heightPixels * 0.4);
            setCanceledOnTouchOutside(true);
            dialogWindow.setAttributes(lp);
        }

        TextView macText = findViewById(R.id.change_content);
        TextView complete = findViewById(R.id.change_complete);

        // The prefix reads "Your wristband device has been changed to:" and mac is appended by
        // string concatenation, so a null mac shows as the text "null".
        String content = "您的手环设备已变更为：" + mac;
        macText.setText(content);

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
