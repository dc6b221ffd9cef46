/*
 * Connects MainActivity to its layout with ButterKnife. The constructor first looks up four icon
 * and label pairs and writes them into the activity's fields. It then hangs a debounced click
 * listener on each of four tab containers, and each listener forwards the clicked view to the
 * activity's onViewClicked. unbind reverses both steps and can succeed only once per binding,
 * after which the activity's bound fields are null.
 */
package cc.lorbetra.handwear.view.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the binding as already released.
   */
  protected T target;

  /**
   * The four tabs, kept so unbind can detach their click listeners.
   */
  private View viewMainData;

  private View viewMainHome;

  private View viewMainMine;

  private View viewMainRun;

  /**
   * If any id is missing from source, Utils throws IllegalStateException whose message carries the
   * field or method string given, and fields looked up before that point stay set on the activity.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mainHomeImage = Utils.findRequiredViewAsType(source, R.id.main_home_image, "field 'mainHomeImage'", ImageView.class);
    target.mainHomeText = Utils.findRequiredViewAsType(source, R.id.main_home_text, "field 'mainHomeText'", TextView.class);
    target.mainDataImage = Utils.findRequiredViewAsType(source, R.id.main_data_image, "field 'mainDataImage'", ImageView.class);
    target.mainDataText = Utils.findRequiredViewAsType(source, R.id.main_data_text, "field 'mainDataText'", TextView.class);
    target.mainMineImage = Utils.findRequiredViewAsType(source, R.id.main_mine_image, "field 'mainMineImage'", ImageView.class);
    target.mainMineText = Utils.findRequiredViewAsType(source, R.id.main_mine_text, "field 'mainMineText'", TextView.class);
    target.mainRunImage = Utils.findRequiredViewAsType(source, R.id.main_run_image, "field 'mainRunImage'", ImageView.class);
    target.mainRunText = Utils.findRequiredViewAsType(source, R.id.main_run_text, "field 'mainRunText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_data, "method 'onViewClicked'");
    viewMainData = view;
    // The anonymous listener captures target, so the tab view keeps the activity reachable until
    // unbind removes it. DebouncingOnClickListener drops clicks arriving before its posted
    // re-enable runs, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_home, "method 'onViewClicked'");
    viewMainHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_mine, "method 'onViewClicked'");
    viewMainMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_run, "method 'onViewClicked'");
    viewMainRun = view;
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
    // A second call fails here instead of reaching the already-nulled tab fields below and
    // throwing NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainHomeImage = null;
    target.mainHomeText = null;
    target.mainDataImage = null;
    target.mainDataText = null;
    target.mainMineImage = null;
    target.mainMineText = null;
    target.mainRunImage = null;
    target.mainRunText = null;

    viewMainData.setOnClickListener(null);
    viewMainData = null;
    viewMainHome.setOnClickListener(null);
    viewMainHome = null;
    viewMainMine.setOnClickListener(null);
    viewMainMine = null;
    viewMainRun.setOnClickListener(null);
    viewMainRun = null;

    this.target = null;
  }
}
