/*
 * Connects DataDetailActivity to its layout. The constructor fills five view fields on target from
 * source and sends clicks on the left, right, date and back controls to the single
 * onViewClicked(View). unbind nulls the fields and listeners, then clears target so it can run
 * only once.
 */
package cc.lorbetra.handwear.view.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

public class DataDetailActivity_ViewBinding<T extends DataDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener; back has no field on target, so
   * this is its only reference.
   */
  private View leftView;

  private View rightView;

  private View dateView;

  private View backView;

  @UiThread
  public DataDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views without listeners are found and cast in one step, and a missing id or wrong type
    // throws with the quoted text.
    target.dataDetailText = Utils.findRequiredViewAsType(source, R.id.data_detail_title, "field 'dataDetailText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.data_detail_btn_left, "field 'dataDetailBtnLeft' and method 'onViewClicked'");
    target.dataDetailBtnLeft = Utils.castView(view, R.id.data_detail_btn_left, "field 'dataDetailBtnLeft'", TextView.class);
    leftView = view;
    // ButterKnife's debounce state is shared by all debounced listeners, so a tap on right
    // arriving right after one on left is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so the single handler can branch on which control fired.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_detail_btn_right, "field 'dataDetailBtnRight' and method 'onViewClicked'");
    target.dataDetailBtnRight = Utils.castView(view, R.id.data_detail_btn_right, "field 'dataDetailBtnRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dataDetailTime = Utils.findRequiredViewAsType(source, R.id.data_detail_time, "field 'dataDetailTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.data_detail_date, "field 'dataDetailDate' and method 'onViewClicked'");
    // data_detail_date must be an ImageButton in the layout; castView throws otherwise.
    target.dataDetailDate = Utils.castView(view, R.id.data_detail_date, "field 'dataDetailDate'", ImageButton.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_detail_back, "method 'onViewClicked'");
    backView = view;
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
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dataDetailText = null;
    target.dataDetailBtnLeft = null;
    target.dataDetailBtnRight = null;
    target.dataDetailTime = null;
    target.dataDetailDate = null;

    // Removing the listeners stops the views holding the activity through the anonymous classes
    // after unbind.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Clearing target last makes any later unbind hit the check above.
    this.target = null;
  }
}
