/*
 * Assigns the fragment's list view and title view from a given root view by id and type, and on
 * unbind sets both fields back to null and drops the target.
 */
package cc.lorbetra.handwear.view.activity.data.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

public class DataDetailDayFragment_ViewBinding<T extends DataDetailDayFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataDetailDayFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type.
    target.dataDetailDayList = Utils.findRequiredViewAsType(source, R.id.data_detail_day_list, "field 'dataDetailDayList'", ListView.class);
    target.dataDetailText = Utils.findRequiredViewAsType(source, R.id.data_detail_day_title, "field 'dataDetailText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dataDetailDayList = null;
    target.dataDetailText = null;

    this.target = null;
  }
}
