/*
 * Connects MineInfoActivity to its layout. Three views are found by id, checked against ListView,
 * ImageView and TextView, and written into the activity. Three clickable views then share one
 * debounced onViewClicked handler that receives the clicked view. The binding keeps those three
 * views only so unbind can detach their listeners; unbind also nulls the activity's three fields
 * and refuses a second call.
 */
package cc.lorbetra.handwear.view.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

/**
 * Binds the profile list, avatar and name, and sends clicks on back, the avatar row and the
 * settings view to onViewClicked.
 */
public class MineInfoActivity_ViewBinding<T extends MineInfoActivity> implements Unbinder {
  protected T target;

  private View viewInfoBack;

  private View viewInfoImageLayout;

  private View viewInfoSet;

  @UiThread
  public MineInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // info_list must be a ListView; any other widget with that id makes the constructor throw
    // IllegalStateException naming "field 'infoList'".
    target.infoList = Utils.findRequiredViewAsType(source, R.id.info_list, "field 'infoList'", ListView.class);
    target.infoImage = Utils.findRequiredViewAsType(source, R.id.info_image, "field 'infoImage'", ImageView.class);
    target.infoName = Utils.findRequiredViewAsType(source, R.id.info_name, "field 'infoName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_back, "method 'onViewClicked'");
    viewInfoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Clicks here arrive with the info_image_layout view as argument, not with info_image, so the
    // activity's check must compare against this id.
    view = Utils.findRequiredView(source, R.id.info_image_layout, "method 'onViewClicked'");
    viewInfoImageLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_set, "method 'onViewClicked'");
    viewInfoSet = view;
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
    // Throws on a second call, before any view field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.infoList = null;
    target.infoImage = null;
    target.infoName = null;

    viewInfoBack.setOnClickListener(null);
    viewInfoBack = null;
    viewInfoImageLayout.setOnClickListener(null);
    viewInfoImageLayout = null;
    viewInfoSet.setOnClickListener(null);
    viewInfoSet = null;

    this.target = null;
  }
}
