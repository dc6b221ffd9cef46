/*
 * Chart marker that labels the tapped entry with its y value.
 */
package cc.lorbetra.handwear.view.widget.view;

import android.content.Context;
import android.widget.TextView;

import cc.lorbetra.handwear.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * Marker over a tapped bar of the run week chart: the day's kilometres with two decimals.
 */
public class RunWeekMarkerView extends MarkerView {

    private final TextView markerText;

    public RunWeekMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerText = findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // "#0.00" keeps at least one integer digit and exactly two decimals, so 0.5 gives 0.50 and
        // 3.456 gives 3.46. The default locale's separator is used, so some locales show a comma.
        // super then measures the updated text.
        markerText.setText(new DecimalFormat("#0.00").format(e.getY()));
        super.refreshContent(e, highlight);
    }
}
