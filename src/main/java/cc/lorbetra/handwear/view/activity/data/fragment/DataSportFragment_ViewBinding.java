/*
 * Wires the five TextView fields of DataSportFragment to their views in a given root view and
 * clears them again on unbind, following the Butter Knife Unbinder contract.
 */
package cc.lorbetra.handwear.view.activity.data.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

/**
 * 运动页面
 */
public class DataSportFragment_ViewBinding<T extends DataSportFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataSportFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView, so the layout must
    // contain all five ids.
    target.trueStep = Utils.findRequiredViewAsType(source, R.id.sport_true_slot, "field 'trueStep'", TextView.class);
    target.targetStep = Utils.findRequiredViewAsType(source, R.id.sport_target_slot, "field 'targetStep'", TextView.class);
    target.sportDistance = Utils.findRequiredViewAsType(source, R.id.sport_distance, "field 'sportDistance'", TextView.class);
    target.sportCal = Utils.findRequiredViewAsType(source, R.id.sport_cal, "field 'sportCal'", TextView.class);
    target.sportTime = Utils.findRequiredViewAsType(source, R.id.sport_time, "field 'sportTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.trueStep = null;
    target.targetStep = null;
    target.sportDistance = null;
    target.sportCal = null;
    target.sportTime = null;

    this.target = null;
  }
}
