/*
 * Shows one row per run, each run given as a list of RunningEntity samples whose first and last
 * entries are treated as its start and end. getView caches the row's five text views in a
 * ViewHolder kept in the view's tag, then reads distance and speed from the last sample, derives
 * the duration and time span from the first and last timestamps, and checks the shared sync list
 * held by AppContext to label the run synced or not.
 */
package cc.lorbetra.handwear.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.entity.run.RunningEntity;
import cc.lorbetra.handwear.entity.run.SyncEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @des: 运动模块列表
 */
public class RunDayAdapter extends ArrayAdapter<List<RunningEntity>> {
    private Context context;
    private int resource;

    public RunDayAdapter(@NonNull Context context, int resource, @NonNull List<List<RunningEntity>> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        List<RunningEntity> runningEntityList = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.distance = convertView.findViewById(R.id.run_day_distance);
            viewHolder.duration = convertView.findViewById(R.id.run_day_duration);
            viewHolder.time = convertView.findViewById(R.id.run_day_time);
            viewHolder.speed = convertView.findViewById(R.id.run_day_speed);
            viewHolder.sync = convertView.findViewById(R.id.run_day_sync);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null or empty run leaves the row unbound, which also keeps get(0) below from running
        // on an empty list. With one sample, first and last are the same entity, giving a zero
        // duration that prints 00:00:00.
        if (runningEntityList != null && runningEntityList.size() != 0) {

            RunningEntity firstRunningEntity = runningEntityList.get(0);
            RunningEntity lastRunningEntity = runningEntityList.get(runningEntityList.size() - 1);

            // Distance is shown with at least one integer digit and exactly two decimals, so 3.456
            // prints 3.46 and 0.5 prints 0.50.
            viewHolder.distance.setText(new DecimalFormat("#0.00").format(lastRunningEntity.getDistance()));

            viewHolder.speed.setText(lastRunningEntity.getSpeed());

            // The elapsed milliseconds are shifted back 8 hours so a formatter in the UTC+8 zone
            // prints them as a clock time. For example, 5,400,000 ms (90 minutes) prints 01:30:00.
            // Hours wrap at 24.
            long durationL = lastRunningEntity.getTime() - firstRunningEntity.getTime() - 8 * 60 * 60 * 1000;
            SimpleDateFormat durationFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            durationFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            String duration = durationFormat.format(new Date(durationL));
            viewHolder.duration.setText(duration);

            // Start and end clock times use the device's default time zone, unlike the duration
            // formatter, and only the start carries the month and day.
            String time = new SimpleDateFormat("M月d日    HH:mm ~", Locale.CHINA).format(firstRunningEntity.getTime())
                    + new SimpleDateFormat(" HH:mm", Locale.CHINA).format(lastRunningEntity.getTime());
            viewHolder.time.setText(time);


            long lastTime = lastRunningEntity.getTime();
            List<SyncEntity> syncEntityList = AppContext.getInstance().getSyncEntityList();
            // A run counts as synced by default; only the first sync entry whose time equals the
            // run's last timestamp can mark it unsynced, when that entry's isSyncing is false.
            // With no matching entry, or an empty list, the label reads synced.
            boolean synced = true;
            for (int i = 0; i < syncEntityList.size(); i++) {
                SyncEntity syncEntity = syncEntityList.get(i);
                if (syncEntity.getTime() == lastTime) {
                    if (!syncEntity.isSyncing()) synced = false;
                    break;
                }
            }
            if (synced) {
                viewHolder.sync.setText("已同步");
                viewHolder.sync.setTextColor(Color.DKGRAY);
            } else {
                viewHolder.sync.setText("未同步");
                viewHolder.sync.setTextColor(0xffff4081);
            }

        }

        return convertView;

    }

    private class ViewHolder {
        TextView time;
        TextView distance;
        TextView duration;
        TextView speed;
        TextView sync;
    }
}
