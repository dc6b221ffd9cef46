/*
 * Robolectric tests of the rules under the band screens: which days a sync rereads, day and week
 * sums and averages, and what empty or partial data shows. setUp grants location permissions,
 * resets the static isScan flag and enables clicks, but starts no backend. Only the unknown-band
 * test starts and stops one itself. Most tests write MyHandwearData directly with store() and then
 * open MainActivity or DataDetailActivity through open(). The sync tests drive BandStandIn through
 * BluetoothInfoService instead. weekGrid and weekList switch the detail screen to its week view
 * when it is not shown yet.
 */
package cc.lorbetra.handwear.band;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.TestHelp;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.entity.LocalEntity;
import cc.lorbetra.handwear.entity.handwear.ActionInfo;
import cc.lorbetra.handwear.entity.handwear.ActionTimeDistributionInfo;
import cc.lorbetra.handwear.entity.handwear.HeartRateInfo;
import cc.lorbetra.handwear.entity.handwear.MyHandwearData;
import cc.lorbetra.handwear.entity.handwear.SleepDetail;
import cc.lorbetra.handwear.entity.handwear.SleepInfo;
import cc.lorbetra.handwear.service.BluetoothInfoService;
import cc.lorbetra.handwear.util.ShellUtils;
import cc.lorbetra.handwear.view.activity.data.DataDetailActivity;
import cc.lorbetra.handwear.view.activity.main.MainActivity;
import cc.lorbetra.handwear.view.widget.view.CustomRatingStar;
import cc.lorbetra.handwear.view.widget.view.RatioHistogramView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import stubs.backend.BackendServer;
import stubs.band.BandStandIn;

import static cc.lorbetra.handwear.band.BandTests.MAC;
import static cc.lorbetra.handwear.band.BandTests.data;
import static cc.lorbetra.handwear.band.BandTests.day;
import static cc.lorbetra.handwear.TestHelp.toast;
import static cc.lorbetra.handwear.band.BandTests.week;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the band screens rest on: which days a sync reads, day and week sums and averages, empty data. */
@RunWith(RobolectricTestRunner.class)
public class BandRulesTest {
    private AppContext app;

    @Before
    public void setUp() throws Exception {
        app = (AppContext) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothInfoService.isScan = false;
        BandTests.enableClicks();
    }

    @Test
    public void syncReadsTodayOnlyWhenStoredDataIsFromToday() {
        app.setMac(MAC);
        BandStandIn band = BandStandIn.install(MAC);
        for (int d = 0; d < 7; d++) {
            band.day(d).action(1000 + d, 800, 100);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        BandTests.sync();
        assertEquals("刷新近7天数据成功", toast());
        assertEquals(1003, data().getActionInfoList().get(3).getSteps());

        // Both today and day 3 change on the band, but only today should be reread because the
        // stored data is from today.
        band.day(0).action(9000, 800, 100);
        band.day(3).action(3, 800, 100);
        // Day 0 becomes 9000 while day 3 keeps its stored 1003, and the list still holds 7 days.
        BandTests.sync();
        assertEquals("刷新当天数据成功", toast());
        assertEquals(9000, data().getActionInfoList().get(0).getSteps());
        assertEquals(1003, data().getActionInfoList().get(3).getSteps());
        assertEquals(7, data().getActionInfoList().size());

        // Stored a year ago on the same month and day: not today, so all 7 days are read again.
        Calendar yearAgo = Calendar.getInstance();
        // The full date must differ, not just month and day. After this the whole 7 days are read
        // again, so day 3 becomes the band's new value of 3.
        yearAgo.add(Calendar.YEAR, -1);
        data().setTime(yearAgo.getTimeInMillis());
        BandTests.sync();
        assertEquals("刷新近7天数据成功", toast());
        assertEquals(3, data().getActionInfoList().get(3).getSteps());
    }

    @Test
    public void aLinkDroppedMidSyncFailsAtOnceAndLeavesTheNextSyncAlone() {
        app.setMac(MAC);
        BandStandIn band = BandStandIn.install(MAC);
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(BluetoothInfoService.class).create().startCommand(0, 1);
        // A positive band clock means the sync is under way when the link is dropped.
        BandStandIn.settle(() -> band.clockSeconds() > 0);
        // Takes the first GATT the app opened to this device and has its shadow report a
        // disconnection.
        shadowOf(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().get(0))
                .notifyDisconnection(MAC);
        BandStandIn.settle(() -> !BluetoothInfoService.isScan);
        // The failure toast must appear within 1 s of the drop, without waiting for any longer
        // timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取手环数据失败", toast());
        // Moves the clock on so delayed work left posted by the failed sync runs first. The next
        // sync must still succeed, so that leftover work does not disturb it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(28900));
        BandTests.sync();
        assertEquals("刷新近7天数据成功", toast());
    }

    @Test
    public void shellCommandsWithMoreOutputThanAPipeHoldsEnd() throws Exception {
        // Writes 200000 bytes, far more than a pipe buffer holds. execCmd must read stdout and
        // stderr while the process runs, or the process blocks writing.
        String big = "head -c 200000 /dev/zero | tr '\\0' x";
        // Runs on another thread with a 20 s limit, so a hang fails the test instead of stalling
        // it.
        ShellUtils.CommandResult r = CompletableFuture.supplyAsync(() -> ShellUtils.execCmd(
                new String[]{big, big + " >&2"}, false)).get(20, TimeUnit.SECONDS);
        assertEquals(0, r.result);
        assertEquals(200000, r.successMsg.length());
        assertEquals(200000, r.errorMsg.length());
        // The overload taking one command and two flags must also finish on the same large output.
        r = CompletableFuture.supplyAsync(() -> ShellUtils.execCmd(big, false, false)).get(20, TimeUnit.SECONDS);
        assertEquals(0, r.result);
    }

    @Test
    public void syncRefusesWithoutBandOrWhileRunning() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no MAC stored, a sync is refused with a toast asking the user to bind a band first.
        BandTests.sync();
        assertEquals("还没有绑定手环呢", toast());

        app.setMac(MAC);
        BandStandIn.install(MAC).day(0).action(1000, 800, 100);
        Robolectric.buildService(BluetoothInfoService.class).create().startCommand(0, 1);
        // A second start while the first sync runs is refused with a please-wait toast. The first
        // sync still completes afterwards.
        Robolectric.buildService(BluetoothInfoService.class).create().startCommand(0, 2);
        assertEquals("正在获取蓝牙数据,请稍等", toast());
        BandStandIn.settle(() -> !BluetoothInfoService.isScan);
        assertEquals("刷新近7天数据成功", toast());
    }

    @Test
    public void unknownBandShowsServerMessage() throws Exception {
        // Only this test needs the server, so it starts it here and stops it in finally, even when
        // an assertion fails.
        TestHelp.startBackend();
        try {
            BandJobsTest.scanAndTap(BandStandIn.install("AA:BB:CC:DD:EE:09"));
            BandStandIn.settle(() -> "该手环未登记,请联系管理员".equals(toast()));
            // An unregistered band must leave the stored address empty and show the server's
            // message as the toast.
            assertEquals("", app.getMac());
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    public void daySumsAndAverages() {
        store();
        // Today's series is empty, so the active time is 0. A 12.9 calorie reading shows as 12,
        // and 1299 m shows as 1.2 km, so both are cut off, not rounded.
        assertEquals(Arrays.asList("总步数:6500步", "活动时长:0分钟", "消耗能量:12千卡", "运动里程:1.2千米"), rows(dayList(open(0))));
        // Day 0 sleep is 480/120/300/60 minutes, giving 8 h total, 2 h deep, 5 h light and 1 h
        // awake. The bedtime 23:30 comes from the first sleep detail.
        assertEquals(Arrays.asList("总睡眠:8小时", "入睡时间:23:30", "深睡时长:2小时", "浅睡时长:5小时", "清醒时长:1小时"),
                rows(dayList(open(1))));
        // The series 70,0,75,80 gives an average of 75 from (70 + 75 + 80) / 3 and a minimum of
        // 70, so zero samples are skipped.
        assertEquals(Arrays.asList("平均心率:75BPM", "最高心率:80BPM", "最低心率:70BPM"), rows(dayList(open(2))));
    }

    @Test
    public void weekSumsAndAverages() {
        store();
        DataDetailActivity sport = open(0);
        // Steps total 6500 + 2000 + 500 = 9000. Calories total 12 + 50 + 87 = 149, so each day is
        // cut to whole kilocalories before summing. Time totals 45 + 90 minutes = 2 h 15 m.
        assertEquals(Arrays.asList("总步数:9000步", "总时间:2小时15分钟", "总消耗:149千卡"), rows(weekGrid(sport)));
        assertEquals("2000|45m|50", week(weekList(sport), 1));
        // Day 1 has no sleep and is skipped. (480 + 420) / 2 = 450 min = 7 h 30 m. Bedtimes 23:30
        // and 01:00 average across midnight to 00:15. Deep sleep (120 + 60) / 2 = 90 min.
        assertEquals(Arrays.asList("平均睡眠:7小时30分钟", "平均入睡:00:15", "平均深睡:1小时30分钟"), rows(weekGrid(open(1))));
        DataDetailActivity heart = open(2);
        // All nonzero samples of the week count: 70, 75, 80, 60 and 90 give an average of 375 / 5
        // = 75, a maximum of 90 and a minimum of 60.
        assertEquals(Arrays.asList("平均心率:75BPM", "最高心率:90BPM", "最低心率:60BPM"), rows(weekGrid(heart)));
        // Day 1 has an empty heart series, so its week row shows zeros rather than being dropped.
        assertEquals("0|0|0", week(weekList(heart), 1));
    }

    @Test
    public void daysWithoutAnActiveTimeSeriesCountAsNoActiveTime() {
        store();
        // With no activity series at all, every day's active time counts as 0. A day's week row
        // then shows 无 instead of a time.
        data().setActionTimeDistributionInfoList(Arrays.asList());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("活动时长:0分钟", day(((ListView) main.findViewById(R.id.home_list)).getAdapter(), 0));
        DataDetailActivity sport = open(0);
        assertEquals("活动时长:0分钟", day(dayList(sport), 1));
        assertEquals(Arrays.asList("总步数:9000步", "总时间:0分钟", "总消耗:149千卡"), rows(weekGrid(sport)));
        assertEquals("2000|无|50", week(weekList(sport), 1));
    }

    @Test
    public void emptyDataShowsPlaceholders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_handwear_bind).getVisibility());
        // With nothing stored, the card shows dashes for hours and minutes instead of zeros.
        assertEquals("活动时长:--小时--分钟", day(((ListView) main.findViewById(R.id.home_list)).getAdapter(), 0));
        main.findViewById(R.id.main_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.sleep_detail).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.heart_detail).getVisibility());

        DataDetailActivity sleep = open(1);
        assertEquals("总睡眠:--小时--分钟", day(dayList(sleep), 0));
        // The week list keeps 7 rows even when there is no data.
        assertEquals(7, weekList(sleep).getCount());
        assertEquals("平均睡眠:--小时--分钟", day(weekGrid(sleep), 0));
    }

    @Test
    public void cardsTakeSleepGapsAndShortOrEmptySeries() throws Exception {
        store();
        // Two sleep segments with a 30-minute gap between 23:00 and 23:30. The sleep chart must
        // draw three bars (segment, gap, segment) whose parts sum to no more than 5000.
        data().setSleepDetailList(Arrays.asList(new SleepDetail("22:00", "23:00", 60, 1, 0),
                new SleepDetail("23:30", "06:30", 420, 2, 0)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("活动时长:0分钟", day(((ListView) main.findViewById(R.id.home_list)).getAdapter(), 0));
        main.findViewById(R.id.main_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0分", ((TextView) main.findViewById(R.id.sport_time)).getText().toString());
        assertEquals("75", ((TextView) main.findViewById(R.id.heart_true)).getText().toString());
        // progress is private in RatioHistogramView, so it is read by reflection.
        Field progress = RatioHistogramView.class.getDeclaredField("progress");
        progress.setAccessible(true);
        int[] bars = (int[]) progress.get(main.findViewById(R.id.sleep_chart));
        assertEquals(3, bars.length);
        assertTrue(IntStream.of(bars).sum() <= 5000);
    }

    @Test
    public void homeStarsFollowTheDataAfterATabSwitch() {
        store();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();   // 6500 of 6000: 5 stars
        // Each pair gives steps and target: 7350 / 15000 = 0.49, or 2.45 stars, and 8100 / 9000 =
        // 0.9, or 4.5 stars.
        int[][] stepsAndTargets = {{7350, 15000}, {8100, 9000}};
        float[] stars = {2.45f, 4.5f};
        for (int i = 0; i < stars.length; i++) {
            data().setActionInfoList(Arrays.asList(new ActionInfo(0, stepsAndTargets[i][0], 0, 0)));
            LocalEntity local = app.getLocalEntity();
            local.setTargetStep(stepsAndTargets[i][1]);
            app.setLocalEntity(local);
            // Going to the mine tab and back to home must redraw the stars from the data and
            // target changed above.
            for (int tab : new int[]{R.id.main_mine, R.id.main_home}) {
                main.findViewById(tab).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(stars[i], ((CustomRatingStar) main.findViewById(R.id.rb)).getRating(), 0.001);
        }
    }

    /** Three stored days: today with an empty activity series, a day without sleep, a day without heart samples. */
    private static void store() {
        // Each ActionInfo is (day, steps, distance in metres, calories), as the expected rows
        // show. The 12.9 calories of day 0 and its 1299 m check that values are cut off rather
        // than rounded.
        MyHandwearData d = data();
        d.setActionInfoList(Arrays.asList(new ActionInfo(0, 6500, 1299, 12.9f), new ActionInfo(1, 2000, 900, 50.6f),
                new ActionInfo(2, 500, 100, 87.7f)));
        d.setActionTimeDistributionInfoList(Arrays.asList(new ActionTimeDistributionInfo(0, ""),
                new ActionTimeDistributionInfo(1, "270,270,"), new ActionTimeDistributionInfo(2, "540,540,")));
        d.setSleepInfoList(Arrays.asList(new SleepInfo(0, 480, 120, 300, 60), new SleepInfo(1, 0, 0, 0, 0),
                new SleepInfo(2, 420, 60, 300, 60)));
        d.setSleepDetailList(Arrays.asList(new SleepDetail("23:30", "07:30", 480, 1, 0),
                new SleepDetail("01:00", "08:00", 420, 1, 2)));
        d.setHeartRateInfoList(Arrays.asList(new HeartRateInfo(0, 0, "70,0,75,80,", 5), new HeartRateInfo(1, 0, "", 5),
                new HeartRateInfo(2, 0, "60,90,", 5)));
    }

    /**
     * Type 0 opens the sport view, 1 sleep and 2 heart. Idling lets the fragment's posted work
     * fill the lists before they are read.
     */
    private DataDetailActivity open(int type) {
        DataDetailActivity activity = Robolectric.buildActivity(DataDetailActivity.class,
                new Intent(app, DataDetailActivity.class).putExtra("type", type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Adapter dayList(DataDetailActivity activity) {
        return ((ListView) activity.findViewById(R.id.data_detail_day_list)).getAdapter();
    }

    private static Adapter weekGrid(DataDetailActivity activity) {
        // Switches only when the grid is missing. The right button is disabled once the week view
        // shows, so calling this twice is harmless, and weekList relies on that.
        if (activity.findViewById(R.id.data_detail_week_grid) == null) {
            activity.findViewById(R.id.data_detail_btn_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((GridView) activity.findViewById(R.id.data_detail_week_grid)).getAdapter();
    }

    private static Adapter weekList(DataDetailActivity activity) {
        weekGrid(activity);
        return ((ListView) activity.findViewById(R.id.data_detail_week_list)).getAdapter();
    }

    /**
     * Reads every position through BandTests.day so whole columns can be compared with one list.
     */
    private static java.util.List<String> rows(Adapter adapter) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(day(adapter, i));
        }
        return rows;
    }
}
