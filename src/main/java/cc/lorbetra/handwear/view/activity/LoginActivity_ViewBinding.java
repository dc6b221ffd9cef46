/*
 * Connects LoginActivity's four view fields to the layout under source and sends clicks on the
 * submit and code buttons to the single onViewClicked, which branches on the view id. unbind
 * clears every field and listener that the constructor set up, and it may run only once.
 */
package cc.lorbetra.handwear.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener from the submit view.
   */
  private View view2131296531;

  private View view2131296540;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails if the id is absent from the layout; the string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.login_complete, "field 'complete' and method 'onViewClicked'");
    target.complete = Utils.castView(view, R.id.login_complete, "field 'complete'", TextView.class);
    view2131296531 = view;
    // Both buttons wrap the same target method in the library's debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginUsername = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'loginUsername'", EditText.class);
    target.loginValidate = Utils.findRequiredViewAsType(source, R.id.login_validate, "field 'loginValidate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_validate_get, "field 'loginValidateGet' and method 'onViewClicked'");
    target.loginValidateGet = Utils.castView(view, R.id.login_validate_get, "field 'loginValidateGet'", TextView.class);
    view2131296540 = view;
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
    // A second call throws, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.complete = null;
    target.loginUsername = null;
    target.loginValidate = null;
    target.loginValidateGet = null;

    // Removing the listeners drops their hold on the activity through the captured target.
    view2131296531.setOnClickListener(null);
    view2131296531 = null;
    view2131296540.setOnClickListener(null);
    view2131296540 = null;

    this.target = null;
  }
}
