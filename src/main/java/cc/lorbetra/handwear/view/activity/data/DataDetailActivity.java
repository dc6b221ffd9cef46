/*
 * Shows the detail screen for one data kind, chosen by the "type" extra. initView sets the title
 * and the left/right button backgrounds, displays a date, and puts a day fragment into
 * data_detail_frame. The left and right buttons then switch that frame between a day fragment and
 * a week fragment. nowFragment tracks which one is visible, and the enabled state of the two
 * buttons mirrors it. Type 3 uses the run fragments and shows a date button that hands over to
 * DataDatePickerActivity; every other type uses the data fragments. The back button and the system
 * back key both simply finish the activity.
 */
package cc.lorbetra.handwear.view.activity.data;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.BaseActivity;
import cc.lorbetra.handwear.view.activity.data.date.DataDatePickerActivity;
import cc.lorbetra.handwear.view.activity.data.fragment.DataDetailDayFragment;
import cc.lorbetra.handwear.view.activity.data.fragment.DataDetailWeekFragment;
import cc.lorbetra.handwear.view.activity.run.fragment.RunDetailDayFragment;
import cc.lorbetra.handwear.view.activity.run.fragment.RunDetailWeekFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataDetailActivity extends BaseActivity {
    @BindView(R.id.data_detail_title)
    TextView dataDetailText;
    @BindView(R.id.data_detail_btn_left)
    TextView dataDetailBtnLeft;
    @BindView(R.id.data_detail_btn_right)
    TextView dataDetailBtnRight;
    @BindView(R.id.data_detail_time)
    TextView dataDetailTime;
    /**
     * Only one of the two fragment pairs is created, chosen by type in initView. The other pair
     * stays null, so every later access must branch on type exactly as initView does.
     */
    private DataDetailDayFragment dataDetailDayFragment;
    private DataDetailWeekFragment dataDetailWeekFragment;
    private RunDetailDayFragment runDetailDayFragment;
    private RunDetailWeekFragment runDetailWeekFragment;
    /**
     * Fragment currently visible in data_detail_frame; each switch hides it before showing or
     * adding the next one.
     */
    private Fragment nowFragment;
    private FragmentManager mFragmentManager;
    @BindView(R.id.data_detail_date)
    ImageButton dataDetailDate;


    /**
     * 数据类型，0运动，1睡眠，2心率，3跑步
     */
    private int type;

    @Override
    public int getContentViewId() {
        return R.layout.activity_data_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: initView adds a fresh day fragment each time.
        super.onCreate(null);
        // Default used when the intent has no extras; initView replaces it with the "type" extra
        // otherwise.
        type = 0;
        initView();
    }

    private void initView() {
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        // With no extras the type stays 0, so the screen falls back to the sport layout.
        if (bundle != null) {
            type = bundle.getInt("type", 0);
        }

        // Each known type picks its own title and drawable pair, and only type 3 makes the date
        // button visible. A type outside 0 to 3 keeps the title and backgrounds from the layout
        // but still gets the data fragments below.
        if (type == 0) {
            dataDetailText.setText("运动");
            dataDetailBtnLeft.setBackgroundResource(R.drawable.btn_data_detail_sport_left);
            dataDetailBtnRight.setBackgroundResource(R.drawable.btn_data_detail_sport_right);
            dataDetailDate.setVisibility(View.INVISIBLE);
        } else if (type == 1) {
            dataDetailText.setText("睡眠");
            dataDetailBtnLeft.setBackgroundResource(R.drawable.btn_data_detail_sleep_left);
            dataDetailBtnRight.setBackgroundResource(R.drawable.btn_data_detail_sleep_right);
            dataDetailDate.setVisibility(View.INVISIBLE);
        } else if (type == 2) {
            dataDetailText.setText("心率");
            dataDetailBtnLeft.setBackgroundResource(R.drawable.btn_data_detail_heart_left);
            dataDetailBtnRight.setBackgroundResource(R.drawable.btn_data_detail_heart_right);
            dataDetailDate.setVisibility(View.INVISIBLE);
        } else if (type == 3) {
            dataDetailText.setText("跑步");
            dataDetailBtnLeft.setBackgroundResource(R.drawable.btn_data_detail_run_left);
            dataDetailBtnRight.setBackgroundResource(R.drawable.btn_data_detail_run_right);
            dataDetailDate.setVisibility(View.VISIBLE);
        }
        // Shows the picker's "date" as year.month.day, or today when none is passed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        dataDetailTime.setText(format.format(new Date(i.getLongExtra("date", System.currentTimeMillis()))));

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Both fragments of the pair are built now, but only the day one is added; the week one is
        // added on the first right-button tap.
        if (type == 3) {
            runDetailDayFragment = new RunDetailDayFragment();
            runDetailWeekFragment = new RunDetailWeekFragment();
            nowFragment = runDetailDayFragment;
            transaction.add(R.id.data_detail_frame, runDetailDayFragment);
        } else {
            dataDetailDayFragment = new DataDetailDayFragment();
            dataDetailWeekFragment = new DataDetailWeekFragment();
            nowFragment = dataDetailDayFragment;
            transaction.add(R.id.data_detail_frame, dataDetailDayFragment);
        }
        transaction.addToBackStack(null);
        transaction.commit();

        // The day view is shown first, so its button starts disabled and the week button enabled.
        dataDetailBtnLeft.setEnabled(false);
        dataDetailBtnRight.setEnabled(true);
    }

    @OnClick({R.id.data_detail_back, R.id.data_detail_btn_left, R.id.data_detail_btn_right, R.id.data_detail_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.data_detail_back:
                finish();
                break;
            case R.id.data_detail_btn_left:
                // Hides the current fragment and shows the day fragment, adding it to the frame
                // first if it is not attached. Only an add goes on the back stack.
                FragmentTransaction dayTransaction = mFragmentManager.beginTransaction();
                dayTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                if (type == 3) {
                    if (runDetailDayFragment.isAdded()) {
                        dayTransaction.hide(nowFragment).show(runDetailDayFragment);
                    } else {
                        dayTransaction.hide(nowFragment).add(R.id.data_detail_frame, runDetailDayFragment);
                        dayTransaction.addToBackStack(null);
                    }
                    nowFragment = runDetailDayFragment;
                } else {
                    if (dataDetailDayFragment.isAdded()) {
                        dayTransaction.hide(nowFragment).show(dataDetailDayFragment);
                    } else {
                        dayTransaction.hide(nowFragment).add(R.id.data_detail_frame, dataDetailDayFragment);
                        dayTransaction.addToBackStack(null);
                    }
                    nowFragment = dataDetailDayFragment;
                }

                // Disabling the button for the visible view stops a second tap from hiding and
                // then reshowing the same fragment.
                dataDetailBtnLeft.setEnabled(false);
                dataDetailBtnRight.setEnabled(true);
                dayTransaction.commit();
                break;
            case R.id.data_detail_btn_right:
                // Mirror of the day case for the week fragment; on its first tap the fragment is
                // added rather than shown.
                FragmentTransaction weekTransaction = mFragmentManager.beginTransaction();
                weekTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                if (type == 3) {
                    if (runDetailWeekFragment.isAdded()) {
                        weekTransaction.hide(nowFragment).show(runDetailWeekFragment);
                    } else {
                        weekTransaction.hide(nowFragment).add(R.id.data_detail_frame, runDetailWeekFragment);
                        weekTransaction.addToBackStack(null);
                    }
                    nowFragment = runDetailWeekFragment;
                } else {

                    if (dataDetailWeekFragment.isAdded()) {
                        weekTransaction.hide(nowFragment).show(dataDetailWeekFragment);
                    } else {
                        weekTransaction.hide(nowFragment).add(R.id.data_detail_frame, dataDetailWeekFragment);
                        weekTransaction.addToBackStack(null);
                    }
                    nowFragment = dataDetailWeekFragment;
                }

                dataDetailBtnLeft.setEnabled(true);
                dataDetailBtnRight.setEnabled(false);
                weekTransaction.commit();
                break;

            // Reachable only for type 3, where the button is visible. This screen finishes, and
            // the picker later starts a fresh DataDetailActivity carrying the chosen date.
            case R.id.data_detail_date:
                Intent intent = new Intent(this, DataDatePickerActivity.class);
                startActivity(intent);
                finish();
                break;
            default:break;
        }
    }
    /**
     * Finishes at once instead of popping the fragment back stack, so the add transactions placed
     * on it are never stepped back through.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
