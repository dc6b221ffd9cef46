/*
 * Attaches MineElectActivity to its layout. The MAC label goes into macText, and three debounced
 * listeners call onClick, onGetData and onViewClicked respectively. None of these methods receives
 * the clicked view, so each clickable view needs its own method on the activity, and a new one
 * added here needs a matching method there. unbind clears macText, removes the three listeners and
 * marks the binding released.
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

/**
 * Binds the MAC label and wires the unbind, get-data and back views to their methods.
 */
public class MineElectActivity_ViewBinding<T extends MineElectActivity> implements Unbinder {
  protected T target;

  private View viewElectBindBtn;

  private View viewElectGetData;

  private View viewElectBack;

  @UiThread
  public MineElectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If elect_connect_mac is missing or not a TextView, construction throws IllegalStateException
    // before any listener is attached.
    target.macText = Utils.findRequiredViewAsType(source, R.id.elect_connect_mac, "field 'macText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.elect_bind_btn, "method 'onClick'");
    viewElectBindBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.elect_get_data, "method 'onGetData'");
    viewElectGetData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetData();
      }
    });
    view = Utils.findRequiredView(source, R.id.elect_back, "method 'onViewClicked'");
    viewElectBack = view;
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
    // A repeated unbind throws here instead of failing on the already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.macText = null;

    viewElectBindBtn.setOnClickListener(null);
    viewElectBindBtn = null;
    viewElectGetData.setOnClickListener(null);
    viewElectGetData = null;
    viewElectBack.setOnClickListener(null);
    viewElectBack = null;

    this.target = null;
  }
}
