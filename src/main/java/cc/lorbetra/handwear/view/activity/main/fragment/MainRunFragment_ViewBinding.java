/*
 * Holds the ButterKnife wiring for the run fragment. The constructor writes the distance, gap and
 * target labels into the fragment before attaching any listener. Each of the two clickable views
 * is also kept here so its listener can be removed later. Each listener captures the fragment, so
 * until unbind runs, the start and setting views keep it reachable.
 */
package cc.lorbetra.handwear.view.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

/**
 * Binds the three text fields of MainRunFragment and sends run_start and run_setting clicks to
 * onViewClicked. unbind() releases them, and a second unbind() throws.
 */
public class MainRunFragment_ViewBinding<T extends MainRunFragment> implements Unbinder {
  protected T target;

  private View viewRunStart;

  private View viewRunSetting;

  @UiThread
  public MainRunFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup checks both presence and type: a view with this id that is not a TextView makes
    // Utils throw IllegalStateException at once rather than fail later on a cast.
    target.runTodayDistance = Utils.findRequiredViewAsType(source, R.id.run_today_distance, "field 'runTodayDistance'", TextView.class);
    target.runTargetGap = Utils.findRequiredViewAsType(source, R.id.run_target_gap, "field 'runTargetGap'", TextView.class);
    target.runTarget = Utils.findRequiredViewAsType(source, R.id.run_target, "field 'runTarget'", TextView.class);
    // Both views call onViewClicked, which tells them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.run_start, "method 'onViewClicked'");
    viewRunStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.run_setting, "method 'onViewClicked'");
    viewRunSetting = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the labels lets the fragment outlive its old view tree without holding on to it.
    target.runTodayDistance = null;
    target.runTargetGap = null;
    target.runTarget = null;

    viewRunStart.setOnClickListener(null);
    viewRunStart = null;
    viewRunSetting.setOnClickListener(null);
    viewRunSetting = null;

    this.target = null;
  }
}
