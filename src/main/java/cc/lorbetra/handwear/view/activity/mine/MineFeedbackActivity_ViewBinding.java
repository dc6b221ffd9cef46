/*
 * Stores the activity's e-mail and content inputs and routes two clickable views through one
 * handler. That handler gets the clicked view, so the activity must tell back from submit by it.
 * unbind nulls the inputs, removes both listeners and throws if run twice.
 */
package cc.lorbetra.handwear.view.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.lorbetra.handwear.R;

/**
 * Binds the two text fields and sends clicks on back and submit to onViewClicked.
 */
public class MineFeedbackActivity_ViewBinding<T extends MineFeedbackActivity> implements Unbinder {
  protected T target;

  private View viewFeedbackBack;

  private View viewFeedbackBtn;

  @UiThread
  public MineFeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.feedbackEmail = Utils.findRequiredViewAsType(source, R.id.feedback_email, "field 'feedbackEmail'", EditText.class);
    target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_back, "method 'onViewClicked'");
    viewFeedbackBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_btn, "method 'onViewClicked'");
    viewFeedbackBtn = view;
    // Debouncing drops a second tap on submit that arrives before the listener's posted re-enable,
    // so a quick double tap yields one onViewClicked call.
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

    // After this the activity's feedbackEmail and feedbackContent are null, so reading the inputs
    // after unbind throws NullPointerException.
    target.feedbackEmail = null;
    target.feedbackContent = null;

    viewFeedbackBack.setOnClickListener(null);
    viewFeedbackBack = null;
    viewFeedbackBtn.setOnClickListener(null);
    viewFeedbackBtn = null;

    this.target = null;
  }
}
