/*
 * Connects RunDetailWeekFragment's chart and list fields to their layout views by id when
 * constructed. Either lookup fails if its view is absent or of the wrong type. unbind clears both
 * fields.
 */
package cc.lorbetra.handwear.view.activity.run.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

import com.github.mikephil.charting.charts.BarChart;

public class RunDetailWeekFragment_ViewBinding<T extends RunDetailWeekFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RunDetailWeekFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.run_week_chart, "field 'mChart'", BarChart.class);
    target.weekList = Utils.findRequiredViewAsType(source, R.id.run_week_list, "field 'weekList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChart = null;
    target.weekList = null;

    this.target = null;
  }
}
