/*
 * Connects a MainMineFragment to its inflated layout. The constructor looks up each required view
 * by id and stores the list, image and name views in the fragment's fields. It routes list item
 * clicks to onItemClick and clicks on two layouts to onViewClicked. The three clickable views are
 * also kept here so that unbind can detach their listeners. unbind must run at most once, since a
 * second call finds target null and throws.
 */
package cc.lorbetra.handwear.view.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

public class MainMineFragment_ViewBinding<T extends MainMineFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the item click listener from the list.
   */
  private View view2131296574;

  private View view2131296573;

  private View view2131296569;

  @UiThread
  public MainMineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so a
    // layout change that drops an id breaks at bind time.
    view = Utils.findRequiredView(source, R.id.mine_list, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.mine_list, "field 'listView'", ListView.class);
    view2131296574 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the clicked position is forwarded; the parent, the row view and the row id are
        // dropped.
        target.onItemClick(p2);
      }
    });
    target.mineImage = Utils.findRequiredViewAsType(source, R.id.mine_image, "field 'mineImage'", ImageView.class);
    target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_layout, "method 'onViewClicked'");
    view2131296573 = view;
    // The debouncing listener suppresses rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_exit_layout, "method 'onViewClicked'");
    view2131296569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so this check stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.mineImage = null;
    target.mineName = null;

    ((AdapterView<?>) view2131296574).setOnItemClickListener(null);
    view2131296574 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
    view2131296569.setOnClickListener(null);
    view2131296569 = null;

    this.target = null;
  }
}
