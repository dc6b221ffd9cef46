/*
 * Wires a RunningHistoryActivity to its layout. The constructor looks up eight required TextViews
 * in the source view by id and stores them in the target's fields. It then gives the back and
 * change buttons click listeners that both call target.onViewClicked with the clicked view. unbind
 * reverses this by nulling those fields, detaching both listeners and dropping the target, so it
 * can succeed only once per binding.
 */
package cc.lorbetra.handwear.view.activity.run;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

public class RunningHistoryActivity_ViewBinding<T extends RunningHistoryActivity> implements Unbinder {
  protected T target;

  /**
   * Back button view, kept so unbind can remove its listener without looking the view up again.
   */
  private View view2131296629;

  private View view2131296630;

  @UiThread
  public RunningHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has another type, so the layout must hold all eight views.
    target.historyDistance = Utils.findRequiredViewAsType(source, R.id.history_distance, "field 'historyDistance'", TextView.class);
    target.historyTime = Utils.findRequiredViewAsType(source, R.id.history_time, "field 'historyTime'", TextView.class);
    target.historyDuration = Utils.findRequiredViewAsType(source, R.id.history_duration, "field 'historyDuration'", TextView.class);
    target.historyStep = Utils.findRequiredViewAsType(source, R.id.history_step, "field 'historyStep'", TextView.class);
    target.historySpeed = Utils.findRequiredViewAsType(source, R.id.history_speed, "field 'historySpeed'", TextView.class);
    target.historyHeart = Utils.findRequiredViewAsType(source, R.id.history_heart, "field 'historyHeart'", TextView.class);
    target.historyStepRate = Utils.findRequiredViewAsType(source, R.id.history_step_rate, "field 'historyStepRate'", TextView.class);
    target.historyStepDistance = Utils.findRequiredViewAsType(source, R.id.history_step_distance, "field 'historyStepDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.run_history_back_btn, "method 'onViewClicked'");
    view2131296629 = view;
    // Both buttons share one handler method, so onViewClicked must tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.run_history_change_btn, "method 'onViewClicked'");
    view2131296630 = view;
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
    // The first unbind sets target to null at its end, so a second call ends up throwing here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.historyDistance = null;
    target.historyTime = null;
    target.historyDuration = null;
    target.historyStep = null;
    target.historySpeed = null;
    target.historyHeart = null;
    target.historyStepRate = null;
    target.historyStepDistance = null;

    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;

    this.target = null;
  }
}
