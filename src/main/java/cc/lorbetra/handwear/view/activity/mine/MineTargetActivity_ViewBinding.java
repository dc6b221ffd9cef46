/*
 * Puts the target_picker FrameLayout into the activity's field named target, and sends clicks on
 * target_back to the activity's argument-free onClick. unbind undoes both and can succeed once.
 */
package cc.lorbetra.handwear.view.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

/**
 * Binds the picker frame and the back view.
 */
public class MineTargetActivity_ViewBinding<T extends MineTargetActivity> implements Unbinder {
  protected T target;

  private View view2131296755;

  @UiThread
  public MineTargetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // target.target is the activity's own field, distinct from this binding's target field; unbind
    // nulls the former first and then the latter.
    target.target = Utils.findRequiredViewAsType(source, R.id.target_picker, "field 'target'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.target_back, "method 'onClick'");
    view2131296755 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.target = null;

    // Removing the listener drops the captured activity reference held by the back view.
    view2131296755.setOnClickListener(null);
    view2131296755 = null;

    this.target = null;
  }
}
