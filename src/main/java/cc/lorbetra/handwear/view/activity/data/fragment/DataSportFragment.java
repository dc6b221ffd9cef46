/*
 * Fills the sport summary views from the app-wide handwear data held by AppContext. It sets the
 * target step count first, then reads steps, calories and distance from the first entry of the
 * action list. It also adds up an active time from the first time-distribution entry. Everything
 * is computed once, when the view is created, and nothing in this class refreshes it later.
 */
package cc.lorbetra.handwear.view.activity.data.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.base.BaseFragment;
import cc.lorbetra.handwear.entity.handwear.ActionInfo;
import cc.lorbetra.handwear.entity.handwear.ActionTimeDistributionInfo;
import cc.lorbetra.handwear.entity.handwear.MyHandwearData;

public class DataSportFragment extends BaseFragment {


    @BindView(R.id.sport_true_slot)
    TextView trueStep;
    @BindView(R.id.sport_target_slot)
    TextView targetStep;
    @BindView(R.id.sport_distance)
    TextView sportDistance;
    @BindView(R.id.sport_cal)
    TextView sportCal;
    @BindView(R.id.sport_time)
    TextView sportTime;
    private View view;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_data_sport;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root is kept so it can still be returned when initSport fails; any exception there
        // is printed, and the views keep whatever they already showed.
        view = super.onCreateView(inflater, container, savedInstanceState);
        try {
            initSport();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * 运动界面初始化
     */
    void initSport() throws Exception {
        MyHandwearData myHandwearData = AppContext.getInstance().getMyHandwearData();
        int target = AppContext.getInstance().getLocalEntity().getTargetStep();
        targetStep.setText(target + "步");
        // With no action entries only the target is filled, and steps, time, calories and distance
        // stay at their layout values.
        if (myHandwearData.getActionInfoList().size() == 0) {
            return;
        }
        int step = myHandwearData.getActionInfoList().get(0).getSteps();
        trueStep.setText(step + "");
        ActionInfo actionInfo = myHandwearData.getActionInfoList().get(0);
        int calories = (int) actionInfo.getCalories();
        int distance = actionInfo.getDistance();
        // A missing distribution counts as no active time. A non-numeric entry throws and ends up
        // in the catch in onCreateView.
        String actionTDTime = myHandwearData.getActionTimeDistributionInfoList().isEmpty() ? ""
                : myHandwearData.getActionTimeDistributionInfoList().get(0).getActionTimeDistributions();
        String[] actionTDTimeArray = actionTDTime.isEmpty() ? new String[0] : actionTDTime.split(",");

        int time = 0;
        // Zero entries add nothing, and each nonzero entry is multiplied by 5. The sum is then
        // integer-divided by 60, so "3,0,9" gives (15+45)/60 = 1.
        for (String anActionTDTimeArray : actionTDTimeArray) {
            int single = Integer.parseInt(anActionTDTimeArray);
            if (single != 0) {
                time = time + single * 5;
            }
        }
        time = time / 60;
        String timeText;
        // Below 60 the text shows minutes only, and from 60 up it splits into hours and minutes:
        // 125 gives "2时5分" and 120 gives "2时".
        if (time == 0){
            timeText = "0分";
        } else if (time < 60){
            timeText = time + "分";
        } else {
            if (time % 60 == 0) {
                timeText = (time/60 + "时");
            }else {
                timeText = (time/60 + "时" + time%60 + "分");
            }
        }
        sportTime.setText(timeText);
        sportCal.setText(calories + "千卡");

        String distanceText;
        // Kilometres are truncated, not rounded, to one decimal: 12345 becomes 123.45, floors to
        // 123, then 12.3 for "12.3千米". Under 1000 the raw metre count is shown.
        if (distance >= 1000) {
            float distanceKm = (float)distance/100;
            distanceKm = (float) Math.floor(distanceKm) / 10;
            distanceText = distanceKm+"千米";
        }else {
            distanceText= distance+"米";
        }
        sportDistance.setText(distanceText);
    }
}
