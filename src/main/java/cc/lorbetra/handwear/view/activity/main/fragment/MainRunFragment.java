/*
 * Shows today's running distance against a per-weekday target and decides whether a run may start.
 * onCreateView builds the standard map once from the stored config, keyed by Calendar day-of-week
 * constants. onResume reads today's distance, looks up that day's target and sets the gap text and
 * arc progress, so the figures refresh each time the screen returns. The start button walks a
 * chain of checks (band scan in progress, network, location, bound band, Bluetooth). It opens
 * RunningActivity only when every check passes, or when the device has no Bluetooth adapter at
 * all.
 */
package cc.lorbetra.handwear.view.activity.main.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseFragment;
import cc.lorbetra.handwear.entity.run.Config;
import cc.lorbetra.handwear.service.BluetoothInfoService;
import cc.lorbetra.handwear.util.LocationUtil;
import cc.lorbetra.handwear.util.NetworkUtils;
import cc.lorbetra.handwear.util.RunDataUtil;
import cc.lorbetra.handwear.util.ToastUtil;
import cc.lorbetra.handwear.view.activity.run.RunTargetActivity;
import cc.lorbetra.handwear.view.activity.run.RunningActivity;
import cc.lorbetra.handwear.view.widget.dialog.CustomDialog;

import com.czp.library.ArcProgress;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页--跑步FM
 */
public class MainRunFragment extends BaseFragment {

    private static final String TAG = "MainRunFragment";
    private View view;
    private ArcProgress arcProgress;
    @BindView(R.id.run_today_distance)
    TextView runTodayDistance;
    @BindView(R.id.run_target_gap)
    TextView runTargetGap;
    @BindView(R.id.run_target)
    TextView runTarget;
    /**
     * Target kilometres per weekday, keyed 1 to 7 as Calendar.SUNDAY to Calendar.SATURDAY;
     * onResume relies on a value being present for the current day.
     */
    Map<Integer, Double> standard = new HashMap<>();

    @Override
    public int getContentViewId() {
        return R.layout.fragment_main_run;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base call returns the layout and must already have bound the @BindView fields, since
        // runTarget is used two lines below.
        view = super.onCreateView(inflater, container, savedInstanceState);
        arcProgress = view.findViewById(R.id.run_arc_progress);
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing is switched back on right after.
        runTarget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        runTarget.getPaint().setAntiAlias(true);//抗锯齿
        Config config = AppContext.getInstance().getConfig();
        if (config == null) {
            // Without a config each weekday gets a zero target, which onResume shows as a rest
            // day.
            for (int x = 1; x < 8; x++) {
                standard.put(x, 0d);
            }
        } else {
            // Saturday and Sunday share whatever part of the weekly target the weekdays leave
            // over. For example, a week of 30 km with 4 km on each weekday leaves 10 km, so each
            // weekend day gets 5 km.
            Double standardWeekend = (config.getStandardWeek() - config.getStandardMon() - config.getStandardTue()
                    - config.getStandardWed() - config.getStandardThu() - config.getStandardFri()) / 2.0;
            standard.put(Calendar.SUNDAY, standardWeekend);
            standard.put(Calendar.MONDAY, config.getStandardMon());
            standard.put(Calendar.TUESDAY, config.getStandardTue());
            standard.put(Calendar.WEDNESDAY, config.getStandardWed());
            standard.put(Calendar.THURSDAY, config.getStandardThu());
            standard.put(Calendar.FRIDAY, config.getStandardFri());
            standard.put(Calendar.SATURDAY, standardWeekend);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        Double todayKm = RunDataUtil.getTodayKm();
        runTodayDistance.setText(new DecimalFormat("#0.00").format(todayKm));
        Double targetKm = standard.get(weekday);
        if (targetKm > 0) {
            Double gapKm = targetKm - todayKm;
            // A gap within 0.01 km counts as done, so a distance just short of the goal still
            // completes it: 4.995 km of 5 km gives a gap of 0.005 and shows the success text.
            if (gapKm <= 0.01) {
                runTargetGap.setText("恭喜你完成今日目标");
                arcProgress.setProgress(99);
            } else {
                runTargetGap.setText("今日还差" + (new DecimalFormat("#0.00").format(gapKm)) + "公里完成目标");
                // Share of the target already run, truncated to an int: 3.2 km of 5 km gives 64.
                // This branch needs todayKm below targetKm, so the value stays under 100.
                int percent = (int) ((todayKm * 100) / targetKm);
                arcProgress.setProgress(percent);
            }
        } else {
            runTargetGap.setText("今天没有任何任务哦,好好休息吧");
            // Rest days and completed days both show the arc at 99.
            arcProgress.setProgress(99);
        }
    }

    @OnClick({R.id.run_start, R.id.run_setting})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.run_start: {
                int status = AppContext.getInstance().getLocalMacEntity().getStatus();
                Log.d(TAG, "onViewClicked: " + status);
                // Starting a run is refused while the band scan flag is set.
                if (BluetoothInfoService.isScan) {
                    ToastUtil.showToast("正在扫描手环运动数据,\n请等待10s开始训练!");
                } else {
                    if (!NetworkUtils.isConnected()) {
                        // The dialog's confirm button opens the wireless settings; cancel does
                        // nothing.
                        CustomDialog.CustomDialogInterface customDialogInterface = new CustomDialog.CustomDialogInterface() {
                            @Override
                            public void pressNegativeBtn() {

                            }

                            @Override
                            public void pressPositionBtn() {
                                NetworkUtils.openWirelessSettings();
                            }
                        };
                        CustomDialog customDialog = new CustomDialog(view.getContext(), "信息提示", "您当前的网络环境较差,\n无法获取地图及其位置信息,\n是否去设置开启网络连接",
                                customDialogInterface);
                        customDialog.show();
                    } else {
                        //判断手机定位是否开启
                        if (!LocationUtil.isLocationEnabled(getContext())) {
                            ToastUtil.showToast("您的手机没有打开定位开关,即将跳转至定位设置界面");
                            try {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 887);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {

                            // A null or empty stored MAC means no band is bound.
                            if (AppContext.getInstance().getMac() == null || "".equals(AppContext.getInstance().getMac())) {
                                ToastUtil.showToast("当前没有绑定任何手环,无法同步数据");
                            } else {
                                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                // With no Bluetooth adapter the run still starts, only without
                                // band data. With an adapter that is switched off, the run does
                                // not start.
                                if (mBluetoothAdapter == null) {
                                    ToastUtil.showToast("当前设备不支持蓝牙,\n无法获取到手环步数心率信息");
                                    Intent intent = new Intent(view.getContext(), RunningActivity.class);
                                    intent.putExtra("type", "high");
                                    startActivity(intent);
                                } else {
                                    if (!mBluetoothAdapter.isEnabled()) {
                                        ToastUtil.showToast("需要打开蓝牙功能,才可以继续跑步训练");
                                    } else {
                                        Intent intent = new Intent(view.getContext(), RunningActivity.class);
                                        intent.putExtra("type", "high");
                                        startActivity(intent);
                                    }
                                }

                            }
                        }
                    }
                }
                break;
            }
            case R.id.run_setting:
                startActivity(new Intent(view.getContext(), RunTargetActivity.class));
                break;

            default:
                break;
        }
    }


}
