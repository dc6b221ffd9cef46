/*
 * Shows a centered two-button dialog with a caller-supplied title and message, sized from the
 * display and closed by either button. The constructor only stores its arguments. onCreate
 * inflates the layout, sizes the window, fills the texts and wires the buttons, so the stored
 * values are read when the dialog is first created. Each button reports to the
 * CustomDialogInterface before calling dismiss(), so the listener runs while the dialog is still
 * showing.
 */
package cc.lorbetra.handwear.view.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cc.lorbetra.handwear.R;

public class CustomDialog extends AlertDialog {

    private Context context;
    private CustomDialogInterface customDialogInterface;
    private String title;
    private String content;

    public CustomDialog(Context context, String title, String content,
                        CustomDialogInterface customDialogInterface) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.title = title;
        this.content = content;
        this.customDialogInterface = customDialogInterface;
    }

    /**
     * Callback pair for the two buttons. The instance given to the constructor is called without a
     * null check, so it must be non-null by the time a button is pressed.
     */
    public interface CustomDialogInterface {
        void pressPositionBtn();

        void pressNegativeBtn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The window takes 80% of display width and 30% of height, truncated to int; a
            // 1080×1920 display gives 864×576 px.
            lp.width = (int) (metrics.widthPixels * 0.8);
            lp.height = (int) (metrics.heightPixels * 0.3);
            setCanceledOnTouchOutside(true);
            dialogWindow.setAttributes(lp);
        }

        TextView titleText = findViewById(R.id.dialog_title);
        TextView contentText = findViewById(R.id.dialog_content);
        TextView negative = findViewById(R.id.dialog_negative_btn);
        TextView position = findViewById(R.id.dialog_position_btn);

        titleText.setText(title);
        contentText.setText(content);

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogInterface.pressNegativeBtn();
                dismiss();
            }
        });

        position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogInterface.pressPositionBtn();
                dismiss();
            }
        });
    }


}
