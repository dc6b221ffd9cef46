/*
 * Looks up the grid, list and title views of a DataDetailWeekFragment inside the given root view
 * and stores them in the fragment's fields. unbind later clears those fields. The constructor must
 * run before the fragment reads the fields, and unbind may run only once.
 */
package cc.lorbetra.handwear.view.activity.data.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

public class DataDetailWeekFragment_ViewBinding<T extends DataDetailWeekFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataDetailWeekFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or names a view of another
    // class, so a layout that drops one of these ids fails here rather than later.
    target.dataDetailWeekGrid = Utils.findRequiredViewAsType(source, R.id.data_detail_week_grid, "field 'dataDetailWeekGrid'", GridView.class);
    target.dataDetailWeekList = Utils.findRequiredViewAsType(source, R.id.data_detail_week_list, "field 'dataDetailWeekList'", ListView.class);
    // The data_detail_week_title id fills the field named dataDetailText.
    target.dataDetailText = Utils.findRequiredViewAsType(source, R.id.data_detail_week_title, "field 'dataDetailText'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dataDetailWeekGrid = null;
    target.dataDetailWeekList = null;
    target.dataDetailText = null;

    this.target = null;
  }
}
