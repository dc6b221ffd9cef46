/*
 * Shows the data tab, where a tap on any of four cards starts DataDetailActivity with an integer
 * "type" extra chosen by the card's view id. The view returned by the base class is kept in a
 * field.
 */
package cc.lorbetra.handwear.view.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.BaseFragment;
import cc.lorbetra.handwear.view.activity.data.DataDetailActivity;

public class MainDataFragment extends BaseFragment {
    private View view;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_main_data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    /**
     * One handler serves all four ids and switches on the clicked view's id. Any other id falls
     * through to the empty default.
     */
    @OnClick({R.id.data_run_fragment, R.id.data_sport_fragment, R.id.data_sleep_fragment, R.id.data_heart_fragment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.data_run_fragment://运动历史
                Intent intentRunning = new Intent(view.getContext(), DataDetailActivity.class);
                // Only this card also puts "date", set to the current epoch milliseconds. The
                // intents for the other three cards carry "type" alone.
                intentRunning.putExtra("type", 3);
                intentRunning.putExtra("date",System.currentTimeMillis());
                startActivity(intentRunning);
                break;
            case R.id.data_sport_fragment://行走历史
                Intent intentSport = new Intent(view.getContext(), DataDetailActivity.class);
                intentSport.putExtra("type", 0);
                startActivity(intentSport);
                break;
            case R.id.data_sleep_fragment://睡眠历史
                Intent intentSleep = new Intent(view.getContext(), DataDetailActivity.class);
                intentSleep.putExtra("type", 1);
                startActivity(intentSleep);
                break;
            case R.id.data_heart_fragment://心跳历史
                Intent intentHeart = new Intent(view.getContext(), DataDetailActivity.class);
                intentHeart.putExtra("type", 2);
                startActivity(intentHeart);
                break;
            default:
                break;
        }
    }
}
