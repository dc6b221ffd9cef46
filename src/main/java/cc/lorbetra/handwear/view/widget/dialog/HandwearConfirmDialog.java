/*
 * Shows a large centered dialog that lists InfoEntity items through InfoAdapter, with yes and no
 * buttons that report to a ConfirmDialogInterface and then close. The constructor stores the list
 * and the listener, and onCreate uses them. It sizes the window, binds the adapter to the ListView
 * and wires both buttons. Touches outside the window leave it open.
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
import android.widget.ListView;
import android.widget.TextView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.adapter.InfoAdapter;
import cc.lorbetra.handwear.entity.data.InfoEntity;

import java.util.List;

public class HandwearConfirmDialog extends AlertDialog {

    private Context context;
    private List<InfoEntity> infoEntityList;
    private HandwearConfirmDialog.ConfirmDialogInterface confirmDialogInterface;

    public HandwearConfirmDialog(Context context, List<InfoEntity> infoEntityList,
                                 ConfirmDialogInterface confirmDialogInterface) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.infoEntityList = infoEntityList;
        this.confirmDialogInterface = confirmDialogInterface;
    }

    /**
     * Callback pair for the yes and no buttons. It is called without a null check before
     * dismiss(), so the instance passed to the constructor must be non-null.
     */
    public interface ConfirmDialogInterface {
        void pressPositionBtn();

        void pressNegativeBtn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_handwear_confirm);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The window is 80% of width by 70% of height; a 1080×1920 display gives 864×1344 px.
            lp.width = (int) (metrics.widthPixels * 0.8);
            lp.height = (int) (metrics.heightPixels * 0.7);
            // Unlike the other two dialogs, this one stays open on an outside touch, so by touch
            // it closes only through a button and its callback.
            setCanceledOnTouchOutside(false);
            dialogWindow.setAttributes(lp);
        }

        ListView infoListView = findViewById(R.id.confirm_list);
        TextView negative = findViewById(R.id.confirm_no);
        TextView position = findViewById(R.id.confirm_yes);

        // Each row is inflated from item_confirm_list, and the list passed to the constructor is
        // the one handed to the adapter.
        InfoAdapter infoAdapter = new InfoAdapter(context, R.layout.item_confirm_list, infoEntityList);
        infoListView.setAdapter(infoAdapter);

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialogInterface.pressNegativeBtn();
                dismiss();
            }
        });

        position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialogInterface.pressPositionBtn();
                dismiss();
            }
        });

    }

}
