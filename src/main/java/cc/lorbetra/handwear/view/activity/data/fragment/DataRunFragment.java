/*
 * Shows today's distance from RunDataUtil and today's distance goal from the Config in AppContext,
 * both with two decimals. initView builds a map from Calendar day-of-week to goal in kilometres,
 * then reads the entry for the current day. initChart has an empty body.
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
import cc.lorbetra.handwear.entity.run.Config;
import cc.lorbetra.handwear.util.RunDataUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DataRunFragment extends BaseFragment {

  @BindView(R.id.run_true_slot)
  TextView runTrueSlot;

  @BindView(R.id.run_target_slot)
  TextView runTargetSlot;

  private View view;

  @Override
  public int getContentViewId() {
    return R.layout.fragment_data_run;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    view = super.onCreateView(inflater, container, savedInstanceState);

    // initView runs outside the try, so unlike initChart a failure there propagates out of
    // onCreateView.
    initView();

    try {
      initChart();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return view;
  }

  private void initView() {
    double km = RunDataUtil.getTodayKm();

    Config config = AppContext.getInstance().getConfig();
    // Keys run from Calendar.SUNDAY (1) to Calendar.SATURDAY (7), so each DAY_OF_WEEK value finds
    // an entry in either branch.
    Map<Integer, Double> standard = new HashMap<>();
    int weekCode = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    // Without a config, every day's goal is 0.0 and shows as "0.00公里".
    if (config == null) {
      for (int x = 1; x < 8; x++) {
        standard.put(x, 0.0);
      }
    } else {
      // 周六、周日平分一周目标中工作日以外的部分
      double weekend = (config.getStandardWeek() - config.getStandardMon() - config.getStandardTue() - config.getStandardWed() - config.getStandardThu() - config.getStandardFri()) / 2;
      // Example: a week goal of 30 with each weekday at 4 gives (30 - 20) / 2 = 5.0 for Saturday
      // and Sunday. Weekdays summing above the week goal would give a negative share, which is
      // clamped to 0.
      if (weekend <= 0) weekend = 0;
      standard.put(Calendar.SUNDAY, weekend);
      standard.put(Calendar.MONDAY, config.getStandardMon());
      standard.put(Calendar.TUESDAY, config.getStandardTue());
      standard.put(Calendar.WEDNESDAY, config.getStandardWed());
      standard.put(Calendar.THURSDAY, config.getStandardThu());
      standard.put(Calendar.FRIDAY, config.getStandardFri());
      standard.put(Calendar.SATURDAY, weekend);
    }

    // "#0.00" always shows at least one integer digit and two decimals, for example 0.5 becomes
    // "0.50". The decimal separator follows the default locale.
    runTrueSlot.setText(new DecimalFormat("#0.00").format(km));
    runTargetSlot.setText(new DecimalFormat("#0.00").format(standard.get(weekCode)) + "公里");
  }

  private void initChart() throws Exception {
  }
}
