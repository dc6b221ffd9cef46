/*
 * Screen that inflates its layout and closes when its back view is tapped.
 * RunTargetActivity_ViewBinding sets up the click link.
 */
package cc.lorbetra.handwear.view.activity.run;

import android.os.Bundle;

import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.BaseActivity;

public class RunTargetActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_run_target;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initView() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The binding class routes clicks on target_run_back here through a debouncing listener, and
     * finish() closes this screen.
     */
    @OnClick(R.id.target_run_back)
    public void onClick() {
        finish();
    }
}
