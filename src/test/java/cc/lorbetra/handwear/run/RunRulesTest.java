/*
 * Sets up one rule at a time and asserts its visible effect: a toast, a dialog or started
 * activity, the run screen's texts and track, the saved run file, the backend's records or the
 * calendar marks. setUp binds the band, keeps phone(app) in lm and calls grantAsked before every
 * test. The backend is started only in the upload tests and stopped in their finally blocks.
 * beginRun leaves a started run whose steps count from 5010. finishRun pauses, finishes, confirms
 * and destroys that run, then reads the single run file it must have left.
 */
package cc.lorbetra.handwear.run;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.ListView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.entity.data.DataDayEntity;
import cc.lorbetra.handwear.entity.run.Config;
import cc.lorbetra.handwear.entity.run.LocalMacEntity;
import cc.lorbetra.handwear.entity.run.RunningEntity;
import cc.lorbetra.handwear.service.BluetoothInfoService;
import cc.lorbetra.handwear.service.RunningHeartService;
import cc.lorbetra.handwear.service.SyncRunningService;
import cc.lorbetra.handwear.util.FileIOUtils;
import cc.lorbetra.handwear.view.activity.data.DataDetailActivity;
import cc.lorbetra.handwear.view.activity.main.MainActivity;
import cc.lorbetra.handwear.view.activity.run.RunningActivity;
import cc.lorbetra.handwear.view.activity.run.RunningHistoryActivity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.czp.library.ArcProgress;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import stubs.backend.BackendServer;
import stubs.band.BandStandIn;
import stubs.gps.LegacyGpsShadow;

import static cc.lorbetra.handwear.TestHelp.startBackend;
import static cc.lorbetra.handwear.TestHelp.toast;
import static cc.lorbetra.handwear.TestHelp.waitFor;
import static cc.lorbetra.handwear.run.RunTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the run jobs rest on: the start checks, fix acceptance, pause, the saved summary,
 *  the upload checks, the week window and the day-target percentages. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = LegacyGpsShadow.class)
public class RunRulesTest {
    private Application app;
    /**
     * Passed to fix() to push positions into the run screen.
     */
    private LocationManager lm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        bindBand();
        lm = phone(app);
        grantAsked(app);
    }

    @Test
    public void runStartChecksInTheirOrder() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_run);
        while (shadowOf(main).getNextStartedActivity() != null) ;     // MainActivity's own Bluetooth prompt
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BluetoothInfoService.isScan = true;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the network can be restored once its dialog has been seen.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(lm).setLocationEnabled(false);
        AppContext.getInstance().setMac("");
        click(main, R.id.run_start);
        assertEquals("正在扫描手环运动数据,\n请等待10s开始训练!", toast());
        BluetoothInfoService.isScan = false;
        click(main, R.id.run_start);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());     // offers the network settings
        shadowOf(cm).setActiveNetworkInfo(online);
        click(main, R.id.run_start);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(lm).setLocationEnabled(true);
        click(main, R.id.run_start);
        assertEquals("当前没有绑定任何手环,无法同步数据", toast());
        AppContext.getInstance().setMac(MAC);
        click(main, R.id.run_start);
        assertEquals("需要打开蓝牙功能,才可以继续跑步训练", toast());
        // The Bluetooth refusal starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        // A phone without Bluetooth runs anyway, and the run's heart service must not crash it.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        click(main, R.id.run_start);
        assertEquals(RunningActivity.class.getName(), next(main));
        Robolectric.buildService(RunningHeartService.class).create().startCommand(0, 1).destroy();
        assertEquals(60, AppContext.heart);
    }

    @Test
    public void heartServiceCreatedWithBluetoothOffScansOnceItIsOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        ServiceController<RunningHeartService> service = Robolectric.buildService(RunningHeartService.class).create();
        idle(1);
        BandStandIn.install(MAC).setHeartRate(88);
        idle(240);
        assertEquals(88, AppContext.heart);
        service.destroy();
    }

    /**
     * The step counter is 5000 before start and 5010 after the 10 s countdown, so a run begun here
     * counts steps from 5010.
     */
    private ActivityController<RunningActivity> beginRun() {
        ActivityController<RunningActivity> run = Robolectric.buildActivity(RunningActivity.class).setup();
        stepCounter(app, 5000);
        click(run.get(), R.id.map_start);
        idle(10);
        stepCounter(app, 5010);
        return run;
    }

    /**
     * Stopping through pause, finish and the confirm dialog, then destroying the controller,
     * leaves exactly one run file, which is read back.
     */
    private List<RunningEntity> finishRun(ActivityController<RunningActivity> run) {
        click(run.get(), R.id.running_pause);
        click(run.get(), R.id.running_finish);
        confirmDialog();
        run.pause().stop().destroy();
        File[] files = runFiles();
        assertEquals(1, files.length);
        return readRun(files[0]);
    }

    private static List<OverlayOptions> track(Activity a) {
        return ((MapView) a.findViewById(R.id.running_map)).getMap().getOverlays();
    }

    @Test
    public void fixesCountFromTenMetresFirstThenTwoToThousandAndTheSummaryIsSaved() {
        ActivityController<RunningActivity> run = beginRun();
        fix(lm, 30.510000, 114.37);     // start point
        fix(lm, 30.510045, 114.37);     // 5 m: too short for the first segment
        fix(lm, 30.510108, 114.37);     // 12 m: counted
        stepCounter(app, 5030);
        fix(lm, 30.510117, 114.37);     // 1 m: too short
        fix(lm, 30.523600, 114.37);     // 1.5 km jump: dropped
        fix(lm, 30.510135, 114.37);     // 3 m: counted
        assertEquals(2, track(run.get()).size());
        String clock = text(run.get(), R.id.running_time);
        // The clock reads mm:ss; for example "01:05" becomes 65 seconds.
        int seconds = Integer.parseInt(clock.substring(0, 2)) * 60 + Integer.parseInt(clock.substring(3));
        List<RunningEntity> saved = finishRun(run);
        assertEquals(4, saved.size());
        assertEquals(30.510108, saved.get(1).getLatitude(), 1e-9);
        assertEquals(0.016, saved.get(2).getDistance(), 0.0005);
        RunningEntity summary = saved.get(3);
        // The summary keeps two decimals by truncating, so about 15 m is stored as 0.01 km.
        assertEquals(0.01, summary.getDistance(), 1e-9);                 // truncated, not rounded
        assertEquals(20, summary.getStep());
        assertEquals(seconds, summary.getDuration());
        // 20 steps over the run's minutes, truncated; at 65 s that is (int) (20 / 1.083) = 18.
        assertEquals((int) (20 / (seconds / 60.0)), summary.getStepRate());
        // 0.01 km is 1000 cm, and 1000 / 20 steps gives a 50 cm stride.
        assertEquals(0.01 * 100000 / 20, summary.getStride(), 1e-9);   // centimetres per step
        assertEquals(RunningHistoryActivity.class.getName(), next(run.get()));
    }

    @Test
    public void leavingBeforeStartingSavesNothing() {
        ActivityController<RunningActivity> run = Robolectric.buildActivity(RunningActivity.class).setup();
        idle(12);
        run.get().onBackPressed();
        assertTrue(run.get().isFinishing());
        run.pause().stop().destroy();
        assertEquals(0, runFiles().length);
        assertNull(shadowOf(run.get()).getNextStartedActivity());
        assertTrue(AppContext.getInstance().isNormalOperation());
    }

    @Test
    public void pauseStopsDistanceStepsAndClock() {
        ActivityController<RunningActivity> run = beginRun();
        RunningActivity a = run.get();
        fix(lm, 30.5100, 114.37);
        stepCounter(app, 5050);
        fix(lm, 30.5105, 114.37);
        click(a, R.id.running_back_btn);
        idle(1);
        click(a, R.id.running_pause);
        String clock = text(a, R.id.running_time);
        stepCounter(app, 5150);
        fix(lm, 30.5110, 114.37);                       // walked while paused
        idle(5);
        assertEquals(clock, text(a, R.id.running_time));
        assertEquals("0.06", text(a, R.id.running_distance));
        // The segment walked during the pause is drawn in a separate colour.
        assertEquals(0xFF999999, ((PolylineOptions) track(a).get(1)).getColor());
        click(a, R.id.running_start);
        idle(1);
        stepCounter(app, 5170);
        idle(1);
        assertEquals("60", text(a, R.id.running_step));
        List<RunningEntity> saved = finishRun(run);
        // The fix taken while paused is saved with its pause flag set to 1.
        assertEquals(1, saved.get(2).isPause());
        assertEquals(0.05, saved.get(3).getDistance(), 1e-9);
        assertEquals(60, saved.get(3).getStep());
    }

    /**
     * Hands the run to RunningHistoryActivity as the current run, then returns the toast its
     * upload attempt leaves.
     */
    private String refusal(List<RunningEntity> run) {
        AppContext.getInstance().setRunningEntityList(run);
        Robolectric.buildActivity(RunningHistoryActivity.class).setup();
        return toast();
    }

    @Test
    public void uploadChecksRefuseWithTheirMessages() throws Exception {
        startBackend();
        try {
            long t = System.currentTimeMillis();
            assertEquals("同步失败,错误原因:步数过少", refusal(saveRun(t, 1.2, 0, 10, false)));
            assertEquals("同步失败,错误原因:距离过短", refusal(saveRun(t + 1, 0.01, 100, 10, false)));
            assertEquals("同步失败,错误原因:数据过少", refusal(saveRun(t + 2, 1.2, 100, 1, false)));
            AppContext.getInstance().setLocalMacEntity(new LocalMacEntity());
            assertEquals("同步失败,错误原因:无法获取该手环所在机构", refusal(saveRun(t + 3, 1.2, 1500, 10, false)));
            Thread.sleep(300);
            idle(0);
            assertEquals(0, BackendServer.records().size());
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    public void batchUploadPassesOverQueuedRunsWithoutFileOrRecords() throws Exception {
        startBackend();
        try {
            long t = System.currentTimeMillis();
            saveRun(t - 2, 1.2, 1500, 5, false);
            saveRun(t - 1, 1.0, 1300, 5, false);
            saveRun(t, 2.2, 2800, 5, false);
            assertTrue(new File(AppContext.sFilePath, (t - 2) + ".txt").delete());
            FileIOUtils.writeFileFromString(AppContext.sFilePath + "/" + (t - 1) + ".txt", "[]");
            Robolectric.buildService(SyncRunningService.class).create();
            waitFor(() -> AppContext.getInstance().getSyncEntityList().get(2).isSyncing());
            assertEquals(1, BackendServer.records().size());
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    public void weekRunsFromMondayMidnightToSundayMidnight() {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 7, 0, 0, 30);          // Monday 00:00:30
        long monday = c.getTimeInMillis(), week = 7 * 86400000L;
        saveRun(monday, 1.0, 1000, 5, true);
        saveRun(monday + week - 60000, 2.0, 2000, 5, true);    // Sunday 23:59:30
        saveRun(monday - 60000, 4.0, 4000, 5, true);           // the Sunday before
        saveRun(monday + week, 8.0, 8000, 5, true);            // the Monday after
        Intent intent = new Intent(app, DataDetailActivity.class).putExtra("type", 3).putExtra("date", monday + 2 * 86400000L);
        Activity a = Robolectric.buildActivity(DataDetailActivity.class, intent).setup().get();
        click(a, R.id.data_detail_btn_right);
        ListView list = a.findViewById(R.id.run_week_list);
        assertEquals("3.00", ((DataDayEntity) list.getAdapter().getItem(0)).getInfoFirst());
        assertEquals("3000", ((DataDayEntity) list.getAdapter().getItem(2)).getInfoFirst());
    }

    @Test
    public void runTabCountsAGapUnderTenMetresAsDoneAndNoPlanAsRest() {
        long now = System.currentTimeMillis();
        saveRun(now - 1000, target(now) - 0.005, 3000, 5, true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_run);
        assertEquals("恭喜你完成今日目标", text(main, R.id.run_target_gap));
        assertEquals(99, ((ArcProgress) main.findViewById(R.id.run_arc_progress)).getProgress());
        AppContext.getInstance().setConfig(null);
        click(main, R.id.main_home);
        click(main, R.id.main_run);
        assertEquals("今天没有任何任务哦,好好休息吧", text(main, R.id.run_target_gap));
    }

    @Test
    public void calendarPercentUsesTheDaysTargetAndCountsNoTargetAsDone() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 12);
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) c.add(Calendar.DAY_OF_MONTH, 1);
        int sat = c.get(Calendar.DAY_OF_MONTH);
        saveRun(c.getTimeInMillis(), 2.0, 2000, 5, true);                  // Saturday: 80 % of (20 - 5 × 3) / 2
        saveRun(c.getTimeInMillis() + 2 * 86400000L, 1.5, 2000, 5, true);  // Monday: 50 % of 3
        String marks = calendarMarks();
        assertTrue(marks, marks.contains(" " + sat + " 80 " + (sat + 1) + " " + (sat + 2) + " 50 "));
        // Weekdays taking more than the week leave the weekend no target: a run then counts as 100 %.
        AppContext.getInstance().setConfig(new Gson().fromJson("{\"standardWeek\":10,\"standardMon\":3,\"standardTue\":3,"
                + "\"standardWed\":3,\"standardThu\":3,\"standardFri\":3}", Config.class));
        marks = calendarMarks();
        assertTrue(marks, marks.contains(" " + sat + " 100 "));
    }
}
