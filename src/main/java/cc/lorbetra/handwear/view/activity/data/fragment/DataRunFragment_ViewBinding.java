/*
 * Finds the two distance text views of a DataRunFragment in the given root and assigns them to its
 * fields. unbind nulls both and throws if the bindings were already cleared.
 */
package cc.lorbetra.handwear.view.activity.data.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

public class DataRunFragment_ViewBinding<T extends DataRunFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataRunFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, makes this throw with the field name in the
    // message.
    target.runTrueSlot = Utils.findRequiredViewAsType(source, R.id.run_true_slot, "field 'runTrueSlot'", TextView.class);
    target.runTargetSlot = Utils.findRequiredViewAsType(source, R.id.run_target_slot, "field 'runTargetSlot'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.runTrueSlot = null;
    target.runTargetSlot = null;

    this.target = null;
  }
}
