/*
 * Lets the user choose a daily step target on a number wheel and keeps it in the shared
 * LocalEntity. initView seeds the wheel from the stored target, the wheel listener copies each
 * selection into num, and onStop writes num back through AppContext, so the choice is saved
 * whenever the screen leaves view, including after the back button finishes it.
 */
package cc.lorbetra.handwear.view.activity.mine;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseActivity;
import cc.lorbetra.handwear.entity.LocalEntity;

import cn.qqtheme.framework.picker.NumberPicker;

public class MineTargetActivity extends BaseActivity {

    @BindView(R.id.target_picker)
    FrameLayout target;

    @Override
    public int getContentViewId() {
        return R.layout.activity_mine_target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Current choice; it starts as the stored target and is what onStop saves, even if the wheel
     * was never moved.
     */
    int num;

    private void initView() {
        LocalEntity localEntity = AppContext.getInstance().getLocalEntity();
        num = localEntity.getTargetStep();

        NumberPicker picker = new NumberPicker(this);
        picker.setCycleDisable(true);
        picker.setDividerVisible(true);
        picker.setTextSize(20);
        picker.setOffset(3);
        // 1000 to 25000 in steps of 1000 gives 25 entries, e.g. the fourth entry is 4000.
        picker.setRange(1000, 25000, 1000);
        picker.setSelectedItem(num);
        picker.setOnWheelListener(new NumberPicker.OnWheelListener() {
            @Override
            public void onWheeled(int index, Number item) {
                num = item.intValue();
            }
        });
        target.addView(picker.getContentView());
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalEntity localEntity = AppContext.getInstance().getLocalEntity();
        localEntity.setTargetStep(num);
        AppContext.getInstance().setLocalEntity(localEntity);
    }

    @OnClick(R.id.target_back)
    public void onClick() {
        finish();
    }
}
