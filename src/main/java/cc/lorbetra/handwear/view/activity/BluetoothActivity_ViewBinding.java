/*
 * Connects BluetoothActivity to its layout. The constructor finds the band list and back button in
 * source, stores the list in target.listView, routes item clicks to onItemClick with the position,
 * and routes back clicks to onViewClicked. unbind clears the field and both listeners, and may run
 * only once.
 */
package cc.lorbetra.handwear.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

public class BluetoothActivity_ViewBinding<T extends BluetoothActivity> implements Unbinder {
  protected T target;

  private View listViewView;

  private View backView;

  @UiThread
  public BluetoothActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is missing from the layout, so
    // a renamed id fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.bluetooth_list, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.bluetooth_list, "field 'listView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is passed on; the clicked view and row id are dropped.
        target.onItemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bluetooth_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap on back acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
