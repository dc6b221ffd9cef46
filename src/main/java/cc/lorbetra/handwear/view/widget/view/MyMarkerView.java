/*
 * Chart marker that shows the touched entry's y value as a whole number.
 */
package cc.lorbetra.handwear.view.widget.view;

import android.content.Context;
import android.widget.TextView;

import cc.lorbetra.handwear.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Shows the touched heart-rate point's value above it.
 */
public class MyMarkerView extends MarkerView {
    private final TextView markerText;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerText = findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The int cast truncates toward zero, so 72.9 shows as 72. super runs after setText so
        // that MarkerView measures the new text.
        markerText.setText((int) e.getY() + "");
        super.refreshContent(e, highlight);
    }
}
