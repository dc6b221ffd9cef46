/*
 * Finds the heart chart, the average text and the placeholder text of a DataHeartFragment in the
 * given root and assigns them to its fields. unbind nulls them again and may be called only once.
 */
package cc.lorbetra.handwear.view.activity.data.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

import com.github.mikephil.charting.charts.LineChart;

public class DataHeartFragment_ViewBinding<T extends DataHeartFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataHeartFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, so DataHeartFragment
    // never receives null here.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.heart_chart, "field 'mChart'", LineChart.class);
    target.trueBPM = Utils.findRequiredViewAsType(source, R.id.heart_true, "field 'trueBPM'", TextView.class);
    target.heartDetail = Utils.findRequiredViewAsType(source, R.id.heart_detail, "field 'heartDetail'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChart = null;
    target.trueBPM = null;
    target.heartDetail = null;

    this.target = null;
  }
}
