/*
 * Connects a RunDetailDayFragment to its layout. The list view is bound and given an item-click
 * listener that passes the tapped row position to target.onItemClick. The blank-state image and
 * text are bound as required views. unbind nulls the three fields, removes the listener and drops
 * the target, and a second call throws.
 */
package cc.lorbetra.handwear.view.activity.run.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

public class RunDetailDayFragment_ViewBinding<T extends RunDetailDayFragment> implements Unbinder {
  protected T target;

  private View view2131296627;

  @UiThread
  public RunDetailDayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.run_detail_day_list, "field 'runDetailDayList' and method 'onItemClick'");
    // castView throws an exception if the view under this id is not a ListView.
    target.runDetailDayList = Utils.castView(view, R.id.run_detail_day_list, "field 'runDetailDayList'", ListView.class);
    view2131296627 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is forwarded; the clicked view and the row id are dropped.
        target.onItemClick(p2);
      }
    });
    target.runDetailDayBlank = Utils.findRequiredViewAsType(source, R.id.run_detail_day_blank, "field 'runDetailDayBlank'", ImageView.class);
    target.runDetailDayBlankText = Utils.findRequiredViewAsType(source, R.id.run_detail_day_blank_text, "field 'runDetailDayBlankText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.runDetailDayList = null;
    target.runDetailDayBlank = null;
    target.runDetailDayBlankText = null;

    ((AdapterView<?>) view2131296627).setOnItemClickListener(null);
    view2131296627 = null;

    this.target = null;
  }
}
