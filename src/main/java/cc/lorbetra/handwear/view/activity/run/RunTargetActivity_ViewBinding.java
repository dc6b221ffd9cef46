/*
 * Connects RunTargetActivity's back view to its onClick method when constructed. unbind removes
 * that link, so the view no longer refers to the activity.
 */
package cc.lorbetra.handwear.view.activity.run;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

public class RunTargetActivity_ViewBinding<T extends RunTargetActivity> implements Unbinder {
  protected T target;

  private View view2131296760;

  @UiThread
  public RunTargetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at once if source lacks target_run_back; the description string is put into that
    // error message.
    view = Utils.findRequiredView(source, R.id.target_run_back, "method 'onClick'");
    view2131296760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a finished unbind, so a second call fails here instead of touching the
    // cleared view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131296760.setOnClickListener(null);
    view2131296760 = null;

    this.target = null;
  }
}
