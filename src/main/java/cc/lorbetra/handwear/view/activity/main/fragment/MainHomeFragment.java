/*
 * Drives the home tab: today's date, today's steps measured against the step target as a ring, a
 * percent and stars, and a list of rows for active time, calories and distance. onCreateView
 * stores the fragment in a static field, wires the views and pull-to-refresh, and then fills
 * everything from the first entries of the shared MyHandwearData in AppContext, or fills
 * placeholders when there is no entry. Pulling to refresh starts BluetoothInfoService unless its
 * static scan flag is already set. finishRefresh posts to the UI thread to stop the spinner and
 * show an optional message. The adapter holds one list instance, and initData and initBlank clear
 * and refill it.
 */
package cc.lorbetra.handwear.view.activity.main.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.adapter.DataDayAdapter;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseFragment;
import cc.lorbetra.handwear.entity.data.DataDayEntity;
import cc.lorbetra.handwear.entity.handwear.ActionInfo;
import cc.lorbetra.handwear.entity.handwear.ActionTimeDistributionInfo;
import cc.lorbetra.handwear.entity.handwear.MyHandwearData;
import cc.lorbetra.handwear.service.BluetoothInfoService;
import cc.lorbetra.handwear.util.ToastUtil;
import cc.lorbetra.handwear.view.activity.BluetoothActivity;
import cc.lorbetra.handwear.view.widget.view.CirclePercentView;
import cc.lorbetra.handwear.view.widget.view.CustomRatingStar;
import cc.lorbetra.handwear.view.widget.view.WrapContentListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainHomeFragment extends BaseFragment {
    @BindView(R.id.home_date)
    TextView homeDateText;
    @BindView(R.id.home_handwear_bind)
    LinearLayout bindLayout;
    @BindView(R.id.home_circle)
    CirclePercentView circlePercentView;
    @BindView(R.id.home_circle_percent)
    TextView homeCirclePercent;
    @BindView(R.id.home_circle_step)
    TextView homeCircleStep;
    @BindView(R.id.home_list)
    WrapContentListView wrapContentListView;
    @BindView(R.id.rb)
    CustomRatingStar homeRatingStar;
    @BindView(R.id.main_swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    private DataDayAdapter dataDayAdapter;
    private List<DataDayEntity> dataDayEntityList = new ArrayList<>();
    private View view;
    /**
     * Last instance whose view was created. It is null until onCreateView first runs and is not
     * cleared anywhere here.
     */
    private static MainHomeFragment instance;

    /**
     * Lets code outside the fragment reach finishRefresh or initData. Returns null before any view
     * has been created.
     */
    public static MainHomeFragment getInstance() {
        return instance;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_main_home;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        // Set before initView and initData, so getInstance already returns this fragment while its
        // views are being filled.
        instance = this;
        initView();
        // A failure while reading the data, such as a non-numeric item in the activity series, is
        // printed and swallowed, so the view is still returned. The list then stays as it was,
        // which is empty on first creation.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Formatted once when the view is built, so the shown date does not change if the screen
        // stays open past midnight.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());//提取系统当前日期;
        homeDateText.setText(date);
        swipeRefreshLayout.setColorSchemeResources(R.color.sport_text_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // With Bluetooth off, the spinner is stopped here. In both enabled paths it is left
            // running and has to be stopped through finishRefresh.
            @Override
            public void onRefresh() {
                BluetoothAdapter mBluetoothAdapter = null;
                BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
                // 获取本地的蓝牙适配器
                if (bluetoothManager != null) {
                    mBluetoothAdapter = bluetoothManager.getAdapter();
                }
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    try {
                        // The static isScan flag keeps a second service start from being issued
                        // while a scan is already in progress. Instead, the user only gets a
                        // toast.
                        if (BluetoothInfoService.isScan) {
                            ToastUtil.showToast("数据已经正在刷新了");
                        } else {
                            Intent intent = new Intent(view.getContext(), BluetoothInfoService.class);
                            view.getContext().startService(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast("需开启蓝牙才可以与手环建立连接");
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // The adapter is built over dataDayEntityList itself. Later updates must therefore mutate
        // that same list and then call notifyDataSetChanged; assigning a new list would not reach
        // the adapter.
        dataDayAdapter = new DataDayAdapter(view.getContext(), R.layout.item_home_list, dataDayEntityList);
        wrapContentListView.setAdapter(dataDayAdapter);
        wrapContentListView.setFocusable(false);
    }

    /**
     * 数据初始化
     */
    public void initData() throws Exception {
        // Only index 0 of the action list, and of the time-distribution list, is used. With no
        // action entry, the placeholder rows are shown instead.
        MyHandwearData myHandwearData = AppContext.getInstance().getMyHandwearData();
        if (myHandwearData.getActionInfoList().size() == 0) {
            initBlank();
        } else {
            ActionInfo actionInfo = myHandwearData.getActionInfoList().get(0);
            int step = actionInfo.getSteps();
            int targetStep = AppContext.getInstance().getLocalEntity().getTargetStep();
            // With a target of 0, this whole block is skipped, so the ring, stars, step text and
            // list all keep their earlier content.
            if (targetStep != 0) {
                // Integer percent, truncated and capped at 100. For example, 6000 steps against
                // 8000 gives 75, and 9000 against 8000 gives 112, which becomes 100.
                int ratio = step * 100 / targetStep;
                if (ratio >= 100) {
                    ratio = 100;
                }
                // One star per 20 percent, so a met target gives 5 stars and 75 percent gives 3.75
                // stars.
                float stars = (float) ratio / 20;
                homeCircleStep.setText(String.valueOf(step));
                homeCirclePercent.setText("完成目标" + ratio + "%");
                circlePercentView.setPercent(ratio);
                homeRatingStar.setStar(stars);

                // The int cast drops any fractional calories, so 123.9 is shown as 123.
                int calories = (int) actionInfo.getCalories();
                int distance = actionInfo.getDistance();
                String actionTDTime = myHandwearData.getActionTimeDistributionInfoList().isEmpty() ? ""
                        : myHandwearData.getActionTimeDistributionInfoList().get(0).getActionTimeDistributions();
                // Comma-separated integers. Each nonzero value is multiplied by 5 and summed, then
                // the total is divided by 60 and shown as minutes. Example: "3,0,9" gives (3+9)*5
                // = 60, which is 1 minute. An empty or missing series gives 0.
                String[] actionTDTimeArray = actionTDTime.isEmpty() ? new String[0] : actionTDTime.split(",");
                int time = 0;
                for (String anActionTDTimeArray : actionTDTimeArray) {
                    // A non-numeric item throws NumberFormatException, which leaves initData
                    // before any row is built or the adapter is notified.
                    int single = Integer.parseInt(anActionTDTimeArray);
                    if (single != 0) {
                        time = time + single * 5;
                    }
                }
                time = time / 60;
                DataDayEntity dataDayEntity2 = new DataDayEntity();
                dataDayEntity2.setTitle("活动时长");
                dataDayEntity2.setType(4);
                // Splits the minute total into hours and minutes. For example, 0 gives "0 分钟", 45
                // gives "45 分钟", 120 gives "2 小时" with no minute part, and 135 gives "2 小时" plus
                // "15 分钟".
                if (time == 0) {
                    dataDayEntity2.setInfoSecond("0");
                    dataDayEntity2.setUnitSecond("分钟");
                } else if (time < 60) {
                    dataDayEntity2.setInfoSecond(time + "");
                    dataDayEntity2.setUnitSecond("分钟");
                } else if (time % 60 == 0) {
                    dataDayEntity2.setInfoFirst("" + time / 60);
                    dataDayEntity2.setUnitFirst("小时");
                } else {
                    dataDayEntity2.setInfoFirst("" + time / 60);
                    dataDayEntity2.setUnitFirst("小时");
                    dataDayEntity2.setInfoSecond("" + time % 60);
                    dataDayEntity2.setUnitSecond("分钟");
                }
                DataDayEntity dataDayEntity3 = new DataDayEntity();
                dataDayEntity3.setTitle("消耗能量");
                dataDayEntity3.setInfoFirst(calories + "");
                dataDayEntity3.setUnitFirst("千卡");
                dataDayEntity3.setType(4);
                DataDayEntity dataDayEntity4 = new DataDayEntity();
                dataDayEntity4.setTitle("运动里程");
                // From 1000 up, the distance is shown in kilometres truncated to one decimal:
                // 12345 becomes 123.45, is floored to 123, and then becomes 12.3. Below 1000 it
                // stays in metres as given.
                if (distance >= 1000) {
                    float distanceKm = distance / 100.0F;
                    distanceKm = (float) Math.floor(distanceKm) / 10;
                    dataDayEntity4.setInfoFirst(distanceKm + "");
                    dataDayEntity4.setUnitFirst("千米");
                } else {
                    dataDayEntity4.setInfoFirst(distance + "");
                    dataDayEntity4.setUnitFirst("米");
                }
                dataDayEntity4.setType(4);
                // Rebuilds the rows in the same order as initBlank, with three rows of type 4
                // followed by one of type 3, and then tells the adapter that the shared list
                // changed.
                dataDayEntityList.clear();
                dataDayEntityList.add(dataDayEntity2);
                dataDayEntityList.add(dataDayEntity3);
                dataDayEntityList.add(dataDayEntity4);
                DataDayEntity dataDayEntity1 = new DataDayEntity();
                dataDayEntity1.setType(3);
                dataDayEntityList.add(dataDayEntity1);
                dataDayAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.home_handwear_bind)
    public void onClick(View view) {
        // Only the bind layout is wired to this handler, and it opens BluetoothActivity.
        switch (view.getId()) {
            case R.id.home_handwear_bind://手环绑定
                Intent intent = new Intent(view.getContext(), BluetoothActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Safe to call from a background thread because the work is posted to the UI thread. Nothing
     * happens if the fragment is no longer attached to an activity.
     */
    public void finishRefresh(final String msg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty message stops the spinner without showing a toast.
                    if (!"".equals(msg)) {
                        ToastUtil.showToast(msg);
                    }
                    // Unbinding sets the view fields to null, so the spinner may already be gone
                    // by the time this runnable runs.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * 初始化为空状态
     */
    private void initBlank() {
        // Clears the list first so repeated calls do not append duplicate rows. Every value is
        // "--", and the distance row uses kilometres as its unit.
        dataDayEntityList.clear();
        DataDayEntity dataDayEntity2 = new DataDayEntity();
        dataDayEntity2.setTitle("活动时长");
        dataDayEntity2.setType(4);
        dataDayEntity2.setInfoFirst("--");
        dataDayEntity2.setUnitFirst("小时");
        dataDayEntity2.setInfoSecond("--");
        dataDayEntity2.setUnitSecond("分钟");
        DataDayEntity dataDayEntity3 = new DataDayEntity();
        dataDayEntity3.setTitle("消耗能量");
        dataDayEntity3.setInfoFirst("--");
        dataDayEntity3.setUnitFirst("千卡");
        dataDayEntity3.setType(4);
        DataDayEntity dataDayEntity4 = new DataDayEntity();
        dataDayEntity4.setTitle("运动里程");
        dataDayEntity4.setInfoFirst("--");
        dataDayEntity4.setUnitFirst("千米");
        dataDayEntity4.setType(4);
        dataDayEntityList.add(dataDayEntity2);
        dataDayEntityList.add(dataDayEntity3);
        dataDayEntityList.add(dataDayEntity4);
        DataDayEntity dataDayEntity1 = new DataDayEntity();
        dataDayEntity1.setType(3);
        dataDayEntityList.add(dataDayEntity1);
        dataDayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty MAC shows the bind prompt, and any other value hides it. This is checked on
        // every resume, so a change made on another screen shows up on return.
        String handwearMac = AppContext.getInstance().getMac();
        if ("".equals(handwearMac)) {
            bindLayout.setVisibility(View.VISIBLE);
        } else {
            bindLayout.setVisibility(View.GONE);
        }
        // Turns the spinner back on when a scan is still running on return. It is not turned off
        // here when the flag is false.
        if (BluetoothInfoService.isScan) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
