/*
 * Collects feedback text and an optional email, sends them as an error report through the
 * analytics agent, then closes. The text field remembers the last submitted content so that this
 * screen does not send the same text twice. Empty content is refused and keeps the screen open.
 * Both a send and a repeated-text warning close the screen.
 */
package cc.lorbetra.handwear.view.activity.mine;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.BaseActivity;
import cc.lorbetra.handwear.util.ToastUtil;

import com.umeng.analytics.MobclickAgent;

public class MineFeedbackActivity extends BaseActivity {

    /**
     * Last submitted content. It is reset to empty in onCreate, so the duplicate check only covers
     * this instance.
     */
    String text;

    @BindView(R.id.feedback_email)
    EditText feedbackEmail;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;

    @Override
    public int getContentViewId() {
        return R.layout.activity_mine_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = "";
    }

    @OnClick({R.id.feedback_back, R.id.feedback_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feedback_back:
                finish();
                break;
            case R.id.feedback_btn:
                String nowText = feedbackContent.getText().toString();
                // Empty content is rejected first, so the empty initial text can never match in
                // the duplicate check.
                if ("".equals(nowText)) {
                    ToastUtil.showToast("您还没有书写任何反馈意见哦");
                } else {
                    if (text.equals(nowText)) {
                        ToastUtil.showToast("最好不要重复提交哦");
                    } else {
                        text = nowText;
                        // Declared final so the worker thread below can read it.
                        final String email = feedbackEmail.getText().toString();
                        if ("".equals(email)) {
                            ToastUtil.showToast("提交成功");
                            // Feedback is sent as an error report. prepare() gives this worker
                            // thread a Looper for the report call; loop() then delivers what the
                            // report posted and ends the thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    Looper.prepare();
                                    MobclickAgent.reportError(MineFeedbackActivity.this, text);
                                    Looper.myLooper().quitSafely();
                                    Looper.loop();
                                }
                            }.start();
                        } else {
                            ToastUtil.showToast("提交成功,感谢您的支持");
                            new Thread() {
                                @Override
                                public void run() {
                                    Looper.prepare();
                                    // With an email, the report is the content and the email
                                    // joined by "//".
                                    MobclickAgent.reportError(MineFeedbackActivity.this, text+"//"+email);
                                    Looper.myLooper().quitSafely();
                                    Looper.loop();
                                }
                            }.start();
                        }

                    }
                    // Reached after both a send and a repeated-text warning, but not for empty
                    // content.
                    finish();
                }
                break;
        }
    }
}
