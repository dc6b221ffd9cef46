/*
 * Wires RunningActivity's views to its fields and its click handler. The constructor looks up each
 * required view in source and stores it in the matching activity field. For seven buttons it also
 * installs a debouncing listener that calls onViewClicked with the tapped view. unbind reverses
 * all of this by clearing the activity's fields, detaching each listener and dropping the target,
 * and it can complete only once.
 */
package cc.lorbetra.handwear.view.activity.run;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

public class RunningActivity_ViewBinding<T extends RunningActivity> implements Unbinder {
  protected T target;

  /**
   * These seven fields keep the clickable views so that unbind can remove their listeners; they
   * are set only in the constructor.
   */
  private View view2131296649;

  private View view2131296655;

  private View view2131296666;

  private View view2131296656;

  private View view2131296670;

  private View view2131296650;

  private View view2131296558;

  /**
   * Runs on the UI thread, with source being the inflated layout root. Any id missing from source
   * throws immediately, with the field or method name in the message, so the layout must contain
   * every id used below.
   */
  @UiThread
  public RunningActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.running_back_btn, "field 'runningBackBtn' and method 'onViewClicked'");
    // castView checks that the found view is a Button; any other widget type throws, naming the
    // field.
    target.runningBackBtn = Utils.castView(view, R.id.running_back_btn, "field 'runningBackBtn'", Button.class);
    view2131296649 = view;
    // Every listener forwards to the same onViewClicked, which has to tell the buttons apart by
    // the view it receives. The debouncing base class drops repeat clicks that come in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.running_enter_btn, "field 'runningEnterBtn' and method 'onViewClicked'");
    target.runningEnterBtn = Utils.castView(view, R.id.running_enter_btn, "field 'runningEnterBtn'", Button.class);
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are found and cast in one call and need no stored reference for
    // unbind.
    target.runningDistance = Utils.findRequiredViewAsType(source, R.id.running_distance, "field 'runningDistance'", TextView.class);
    target.runningTime = Utils.findRequiredViewAsType(source, R.id.running_time, "field 'runningTime'", TextView.class);
    target.runningSpeed = Utils.findRequiredViewAsType(source, R.id.running_speed, "field 'runningSpeed'", TextView.class);
    target.runningStep = Utils.findRequiredViewAsType(source, R.id.running_step, "field 'runningStep'", TextView.class);
    target.runningHeart = Utils.findRequiredViewAsType(source, R.id.running_heart, "field 'runningHeart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.running_pause, "field 'runningPause' and method 'onViewClicked'");
    target.runningPause = Utils.castView(view, R.id.running_pause, "field 'runningPause'", Button.class);
    view2131296666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.running_finish, "field 'runningFinish' and method 'onViewClicked'");
    target.runningFinish = Utils.castView(view, R.id.running_finish, "field 'runningFinish'", Button.class);
    view2131296656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.running_start, "field 'runningStart' and method 'onViewClicked'");
    target.runningStart = Utils.castView(view, R.id.running_start, "field 'runningStart'", Button.class);
    view2131296670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.running_change_btn, "field 'runningChangeBtn' and method 'onViewClicked'");
    target.runningChangeBtn = Utils.castView(view, R.id.running_change_btn, "field 'runningChangeBtn'", Button.class);
    view2131296650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.runningMapDistance = Utils.findRequiredViewAsType(source, R.id.running_map_distance, "field 'runningMapDistance'", TextView.class);
    target.runningMapTime = Utils.findRequiredViewAsType(source, R.id.running_map_time, "field 'runningMapTime'", TextView.class);
    // These two are typed as ConstraintLayout, so the layout must use that class for these ids or
    // binding throws.
    target.runningDetailLayout = Utils.findRequiredViewAsType(source, R.id.running_detail_layout, "field 'runningDetailLayout'", ConstraintLayout.class);
    target.runningDataLayout = Utils.findRequiredViewAsType(source, R.id.running_data_layout, "field 'runningDataLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.map_start, "field 'mapStart' and method 'onViewClicked'");
    target.mapStart = Utils.castView(view, R.id.map_start, "field 'mapStart'", Button.class);
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.runningPrepare = Utils.findRequiredViewAsType(source, R.id.running_prepare, "field 'runningPrepare'", TextView.class);
    target.runningTip = Utils.findRequiredViewAsType(source, R.id.running_tip, "field 'runningTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a completed unbind, so a second call throws instead of touching the
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing all eighteen fields makes the activity drop its view references once it is unbound.
    target.runningBackBtn = null;
    target.runningEnterBtn = null;
    target.runningDistance = null;
    target.runningTime = null;
    target.runningSpeed = null;
    target.runningStep = null;
    target.runningHeart = null;
    target.runningPause = null;
    target.runningFinish = null;
    target.runningStart = null;
    target.runningChangeBtn = null;
    target.runningMapDistance = null;
    target.runningMapTime = null;
    target.runningDetailLayout = null;
    target.runningDataLayout = null;
    target.mapStart = null;
    target.runningPrepare = null;
    target.runningTip = null;

    // Listeners are removed before the stored views are released, so these views stop referring to
    // the activity through their listeners.
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
    view2131296656.setOnClickListener(null);
    view2131296656 = null;
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;

    // Cleared last, so the guard above sees the completed state on any later call.
    this.target = null;
  }
}
