/*
 * Binds MineUpdateActivity's layout: the constructor finds the four TextViews by id, failing when
 * a required view is missing, and gives the update button and back view debounced click listeners
 * that call onClick and back. unbind undoes this and throws if it runs a second time.
 */
package cc.lorbetra.handwear.view.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

public class MineUpdateActivity_ViewBinding<T extends MineUpdateActivity> implements Unbinder {
  protected T target;

  /**
   * Views that received click listeners, kept so unbind can detach them.
   */
  private View view2131296807;

  private View view2131296806;

  @UiThread
  public MineUpdateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.version = Utils.findRequiredViewAsType(source, R.id.update_version, "field 'version'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.update_detail, "field 'detail'", TextView.class);
    target.mac = Utils.findRequiredViewAsType(source, R.id.update_mac, "field 'mac'", TextView.class);
    // One lookup serves both the btn field and its click listener.
    view = Utils.findRequiredView(source, R.id.update_btn, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.update_btn, "field 'btn'", TextView.class);
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_back, "method 'back'");
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks a finished unbind, so a repeat call fails rather than touching null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.version = null;
    target.detail = null;
    target.mac = null;
    target.btn = null;

    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;

    // Cleared last, since it is the flag the check above reads.
    this.target = null;
  }
}
