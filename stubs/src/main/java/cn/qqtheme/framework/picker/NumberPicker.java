// Stand-in for the qqtheme AndroidPicker library's NumberPicker: its content view is an embedded wheel
// (android.widget.NumberPicker) over the numbers start..end by step; each change of the wheel is
// reported to the OnWheelListener. Divider and offset are accepted and ignored.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NumberPicker {

    public interface OnWheelListener {
        void onWheeled(int index, Number item);
    }

    private final Activity activity;
    private final List<Integer> items = new ArrayList<>();
    private boolean cycleDisable;
    private int textSize;
    private int selectedItem;
    private OnWheelListener onWheelListener;
    private android.widget.NumberPicker wheel;

    public NumberPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setDividerVisible(boolean visible) {
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setOffset(int offset) {
    }

    public void setRange(int start, int end, int step) {
        items.clear();
        for (int i = start; i <= end; i += step) {
            items.add(i);
        }
    }

    /** An item not in the range selects the first one. */
    public void setSelectedItem(int item) {
        selectedItem = item;
    }

    public void setOnWheelListener(OnWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    public View getContentView() {
        if (wheel == null) {
            wheel = new android.widget.NumberPicker(activity);
            String[] labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.valueOf(items.get(i));
            }
            wheel.setMinValue(0);
            wheel.setDisplayedValues(labels);
            wheel.setMaxValue(Math.max(0, labels.length - 1));
            wheel.setWrapSelectorWheel(!cycleDisable);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // The size takes effect only from API 29, where the platform wheel gained setTextSize,
            // and is ignored below that; the library draws its own wheel text at the given size on
            // any API level.
            if (textSize > 0 && Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                        activity.getResources().getDisplayMetrics()));
            }
            wheel.setValue(Math.max(0, items.indexOf(selectedItem)));
            wheel.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                    if (onWheelListener != null) {
                        onWheelListener.onWheeled(newVal, items.get(newVal));
                    }
                }
            });
        }
        return wheel;
    }
}
