/*
 * Finds the histogram and five text views of a DataSleepFragment in the given root and assigns
 * them to its fields. unbind nulls all six and then drops the target reference. The constructor
 * must run before DataSleepFragment reads these fields, and unbind may run only once.
 */
package cc.lorbetra.handwear.view.activity.data.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.view.widget.view.RatioHistogramView;

public class DataSleepFragment_ViewBinding<T extends DataSleepFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataSleepFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup checks for RatioHistogramView, so the layout must declare sleep_chart as that
    // view class or this throws.
    target.ratioHistogramView = Utils.findRequiredViewAsType(source, R.id.sleep_chart, "field 'ratioHistogramView'", RatioHistogramView.class);
    target.sleepTrueHour = Utils.findRequiredViewAsType(source, R.id.sleep_true_hour, "field 'sleepTrueHour'", TextView.class);
    target.sleepTrueMinute = Utils.findRequiredViewAsType(source, R.id.sleep_true_minute, "field 'sleepTrueMinute'", TextView.class);
    // sleepDetail here is the placeholder TextView, not a SleepDetail record; initSleep shows it
    // when there is no data to draw.
    target.sleepDetail = Utils.findRequiredViewAsType(source, R.id.sleep_detail, "field 'sleepDetail'", TextView.class);
    target.sleepStartTime = Utils.findRequiredViewAsType(source, R.id.sleep_start_time, "field 'sleepStartTime'", TextView.class);
    target.sleepEndTime = Utils.findRequiredViewAsType(source, R.id.sleep_end_time, "field 'sleepEndTime'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ratioHistogramView = null;
    target.sleepTrueHour = null;
    target.sleepTrueMinute = null;
    target.sleepDetail = null;
    target.sleepStartTime = null;
    target.sleepEndTime = null;

    this.target = null;
  }
}
