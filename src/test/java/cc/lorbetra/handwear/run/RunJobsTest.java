/*
 * Drives each run job end to end under Robolectric, starting it from the screen or service that
 * starts it in the app. The jobs covered are the run tab's progress, the run screen fed by GPS
 * fixes, the step counter and band adverts, the heart service's band setup, the history screen and
 * its upload, the day and week detail views, the date-picker calendar and the batch upload.
 * startBackend and bindBand run before every test, and BackendServer.stop runs after it. Runs are
 * seeded through saveRun and checked against the run files, AppContext's sync list and
 * BackendServer.records().
 */
package cc.lorbetra.handwear.run;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.entity.data.DataDayEntity;
import cc.lorbetra.handwear.entity.run.RunningEntity;
import cc.lorbetra.handwear.entity.run.SyncEntity;
import cc.lorbetra.handwear.service.RunningHeartService;
import cc.lorbetra.handwear.service.SyncRunningService;
import cc.lorbetra.handwear.view.activity.data.DataDetailActivity;
import cc.lorbetra.handwear.view.activity.data.date.DataDatePickerActivity;
import cc.lorbetra.handwear.view.activity.main.MainActivity;
import cc.lorbetra.handwear.view.activity.run.RunTargetActivity;
import cc.lorbetra.handwear.view.activity.run.RunningActivity;
import cc.lorbetra.handwear.view.activity.run.RunningHistoryActivity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.czp.library.ArcProgress;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.band.BandStandIn;
import stubs.gps.LegacyGpsShadow;

import static cc.lorbetra.handwear.TestHelp.startBackend;
import static cc.lorbetra.handwear.TestHelp.toast;
import static cc.lorbetra.handwear.TestHelp.waitFor;
import static cc.lorbetra.handwear.run.RunTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One test per job, each from the screen or service where the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyGpsShadow.class)
public class RunJobsTest {
    /**
     * The Robolectric application, fetched fresh in setUp and passed to RunTestSupport helpers
     * such as phone, grantAtLogin, stepCounter and started.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The backend is up for every test in this class, so the history and batch uploads have a
        // server to reach; tearDown stops it again.
        startBackend();
        bindBand();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Opens MainActivity and switches to the run tab with its main_run button. It returns the main
     * activity because the run tab's views are looked up on it.
     */
    private Activity runTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_run);
        return main;
    }

    /**
     * Seeds one 1.5 km run from a second ago and checks the tab against target(now): the distance
     * with two decimals, the gap text built from target - 1.5 formatted as #0.00, and the arc.
     */
    @Test
    public void runTabShowsTodaysKmAgainstTodaysTarget() {
        long now = System.currentTimeMillis();
        saveRun(now - 1000, 1.5, 2000, 5, true);
        Activity main = runTab();
        double target = target(now);
        assertEquals("1.50", text(main, R.id.run_today_distance));
        assertEquals("今日还差" + new DecimalFormat("#0.00").format(target - 1.5) + "公里完成目标", text(main, R.id.run_target_gap));
        // The arc is the percent of today's target covered, truncated: with a 3.0 km target, (int)
        // (150 / 3.0) = 50.
        assertEquals((int) (150 / target), ((ArcProgress) main.findViewById(R.id.run_arc_progress)).getProgress());
    }

    /**
     * The started intent is fed into a built RunTargetActivity, so the test covers that screen's
     * back button as well as the launch.
     */
    @Test
    public void runSettingOpensRunTarget() {
        Activity main = runTab();
        click(main, R.id.run_setting);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RunTargetActivity.class.getName(), intent.getComponent().getClassName());
        Activity target = Robolectric.buildActivity(RunTargetActivity.class, intent).setup().get();
        click(target, R.id.target_run_back);
        assertTrue(target.isFinishing());
    }

    @Test
    public void recordsARunWithGpsStepsAndHeartRate() {
        // Sets up the phone's location source, grants the login-time permissions and sets the step
        // counter to 5000 before anything starts, so later counter values are measured against it.
        LocationManager lm = phone(app);
        grantAtLogin(app);
        stepCounter(app, 5000);
        // Bluetooth is on and the band is installed at 150 bpm before the tab opens, so the start
        // checks pass and run_start launches RunningActivity.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BandStandIn band = BandStandIn.install(MAC);
        band.setHeartRate(150);
        Activity main = runTab();
        click(main, R.id.run_start);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RunningActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RunningActivity> run = Robolectric.buildActivity(RunningActivity.class, intent).setup();
        RunningActivity a = run.get();
        allowPrompt(a);                             // a new user's first run: fine location at the screen's prompt
        // The heart service is built from the intent the app itself started. The band then
        // advertises, so the service has 150 bpm to hand to the run screen.
        Robolectric.buildService(RunningHeartService.class, started(app, RunningHeartService.class)).create().startCommand(0, 1);
        band.advertise();

        click(a, R.id.map_start);
        // After the countdown the counter reads 5010, so steps count from there: 5130 - 5010 =
        // 120, the value asserted below.
        idle(10);                                   // countdown, then the clock; fixes count from 10 s
        stepCounter(app, 5010);
        fix(lm, 30.5100, 114.37);                   // start point
        stepCounter(app, 5130);
        fix(lm, 30.5105, 114.37);                   // 55.6 m north
        fix(lm, 30.5110, 114.37);
        assertEquals("120", text(a, R.id.running_step));
        assertEquals("150", text(a, R.id.running_heart));
        // Each fix is 0.0005° of latitude, about 55.6 m, so the two segments make about 0.111 km,
        // shown as 0.11.
        assertEquals("0.11", text(a, R.id.running_distance));
        List<OverlayOptions> track = ((MapView) a.findViewById(R.id.running_map)).getMap().getOverlays();
        // The second overlay is the track polyline, and its colour follows the 150 bpm heart rate.
        assertEquals(2, track.size());
        assertEquals(0xFFFFFD47, ((PolylineOptions) track.get(1)).getColor());     // 121–159 bpm

        click(a, R.id.running_back_btn);
        click(a, R.id.running_pause);
        click(a, R.id.running_finish);
        confirmDialog();
        // The run is read back only after the controller is destroyed, once the finish and its
        // confirm dialog have gone through.
        run.pause().stop().destroy();
        File[] files = runFiles();
        assertEquals(1, files.length);
        List<RunningEntity> saved = readRun(files[0]);
        // The file holds one entity per accepted fix (the start point and two segments), followed
        // by the summary as the fourth and last entity.
        RunningEntity summary = saved.get(3);
        assertEquals(4, saved.size());
        assertEquals(0.11, summary.getDistance(), 1e-9);
        assertEquals(120, summary.getStep());
        assertEquals(summary.getTime() + ".txt", files[0].getName());
        // The new run is queued for upload under the summary's time, and isSyncing stays false
        // because it has not been uploaded yet.
        SyncEntity sync = AppContext.getInstance().getSyncEntityList().get(0);
        assertEquals(summary.getTime(), sync.getTime());
        assertFalse(sync.isSyncing());
        assertEquals(RunningHistoryActivity.class.getName(), next(a));
    }

    @Test
    public void runScreenAsksForOnePermissionAtATime() {
        shadowOf(app).grantPermissions(Manifest.permission.DISABLE_KEYGUARD);     // given at install
        RunningActivity a = Robolectric.buildActivity(RunningActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        allowPrompt(a);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertFalse(a.isFinishing());
    }

    @Test
    public void heartServiceSetsBandClockAndHeartWindowAndReadsAdverts() {
        BandStandIn band = BandStandIn.install(MAC);
        band.setHeartRate(88);
        Calendar now = Calendar.getInstance();
        ServiceController<RunningHeartService> service = Robolectric.buildService(RunningHeartService.class).create().startCommand(0, 1);
        BandStandIn.settle(() -> !band.heartRatePeriods().isEmpty());
        // The stop time comes from Calendar.add, so a window that crosses the hour rolls over
        // correctly: 13:55 gives 14:05.
        Calendar stop = (Calendar) now.clone();
        stop.add(Calendar.MINUTE, 10);
        assertArrayEquals(new int[]{now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                stop.get(Calendar.HOUR_OF_DAY), stop.get(Calendar.MINUTE)}, band.heartRatePeriods().get(0));
        assertTrue(band.clockSeconds() > 0);
        // The advert is sent only after the band reports that it is disconnected.
        BandStandIn.settle(() -> !band.isConnected());
        band.advertise();
        idle(0);
        assertEquals(88, AppContext.heart);
        service.destroy();
        // Destroying the service puts AppContext.heart back to 60.
        assertEquals(60, AppContext.heart);
    }

    @Test
    public void historyShowsTheRunAndUploadsItOnce() throws Exception {
        long end = System.currentTimeMillis();
        AppContext.getInstance().setRunningEntityList(saveRun(end, 1.2, 1500, 10, false));
        Activity a = Robolectric.buildActivity(RunningHistoryActivity.class).setup().get();
        // The stride is 1.2 × 100000 / 1500 = 80.0 cm and the step rate is 1500 / 10 = 150 per
        // minute.
        String[] shown = {"00:10:00", "1.20", "1500", "80.0", "150", "5'00\"", "140"};
        int[] ids = {R.id.history_duration, R.id.history_distance, R.id.history_step, R.id.history_step_distance,
                R.id.history_step_rate, R.id.history_speed, R.id.history_heart};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(a, ids[i]));
        List<OverlayOptions> map = ((MapView) a.findViewById(R.id.run_history_map)).getMap().getOverlays();
        // The seeded run has eleven points, so ten segments are drawn. The start marker follows
        // them at index 10.
        assertEquals(10 + 2, map.size());          // a line per segment, then the start and end markers
        assertEquals(30.51, ((MarkerOptions) map.get(10)).getPosition().latitude, 1e-9);

        // isSyncing turns true once the upload succeeds; the success toast is checked after it.
        waitFor(() -> AppContext.getInstance().getSyncEntityList().get(0).isSyncing());
        assertEquals("同步成功", toast());
        Map<String, String> record = BackendServer.records().get(0);
        assertEquals(String.valueOf(end), record.get("endTime"));
        // The MAC is sent without its colons.
        assertEquals("AABBCCDDEE01", record.get("mac"));
        assertEquals("2018001", record.get("stuNum"));
        assertEquals("0", record.get("inSchool"));
        assertEquals(11, JsonParser.parseString(record.get("recordList")).getAsJsonArray().size());
        // Opening the history again for the same run must not upload it again. The sleep and idle
        // give any second request time to reach the backend before the records are counted.
        Robolectric.buildActivity(RunningHistoryActivity.class).setup();
        Thread.sleep(300);
        idle(0);
        assertEquals(1, BackendServer.records().size());
    }

    @Test
    public void historyDrawsNoLineFromAPointTakenBeforeTheFirstFix() {
        List<RunningEntity> run = saveRun(System.currentTimeMillis(), 1.2, 1500, 10, true);
        run.get(0).setLatitude(0);
        run.get(0).setLongitude(0);
        AppContext.getInstance().setRunningEntityList(run);
        Activity a = Robolectric.buildActivity(RunningHistoryActivity.class).setup().get();
        List<OverlayOptions> map = ((MapView) a.findViewById(R.id.run_history_map)).getMap().getOverlays();
        assertEquals(9 + 1, map.size());          // the nine fixed segments and the end marker
    }

    @Test
    public void runWeekChartsTheDistanceWhereTheDecimalMarkIsAComma() {
        long now = System.currentTimeMillis();
        saveRun(now, 1.25, 1500, 10, true);
        Locale locale = Locale.getDefault();
        // Under the German locale the decimal mark is a comma, yet the chart must still read 1.25.
        // The old locale is restored in finally so later tests keep their own.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity a = Robolectric.buildActivity(DataDetailActivity.class, new Intent(app, DataDetailActivity.class)
                    .putExtra("type", 3).putExtra("date", now)).setup().get();
            click(a, R.id.data_detail_btn_right);
            IBarDataSet bars = ((BarChart) a.findViewById(R.id.run_week_chart)).getData().getDataSets().get(0);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(now);
            // (DAY_OF_WEEK + 5) % 7 gives Monday's bar index 0 and Sunday's 6; for example, a
            // Wednesday (4) maps to 2.
            assertEquals(1.25f, bars.getEntryForIndex((c.get(Calendar.DAY_OF_WEEK) + 5) % 7).getY(), 1e-4);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void historyByDayAndWeek() {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 9, 12, 0, 0);    // a Wednesday
        long wed = c.getTimeInMillis();
        saveRun(wed, 1.2, 1500, 10, false);
        saveRun(wed + 3600000, 1.5, 1800, 12, true);
        saveRun(wed + 86400000, 2.0, 2500, 12, true);   // Thursday: in the week, not in the day
        Intent intent = new Intent(app, DataDetailActivity.class).putExtra("type", 3).putExtra("date", wed);
        Activity a = Robolectric.buildActivity(DataDetailActivity.class, intent).setup().get();
        ListView day = a.findViewById(R.id.run_detail_day_list);
        assertEquals(2, day.getAdapter().getCount());
        // The test does not rely on the day list's order: it clicks whichever row holds the
        // 11-entry list, and that list is the one handed to RunningHistoryActivity.
        int row = ((List<?>) day.getAdapter().getItem(0)).size() == 11 ? 0 : 1;
        day.performItemClick(day.getAdapter().getView(row, null, day), row, row);
        assertEquals(RunningHistoryActivity.class.getName(), next(a));
        assertEquals(11, AppContext.getInstance().getRunningEntityList().size());

        click(a, R.id.data_detail_btn_right);
        ListView week = a.findViewById(R.id.run_week_list);
        String[] totals = {"4.70", "20.00", "5800"};   // km, target km, steps
        // 1.2 + 1.5 + 2.0 = 4.70 km and 1500 + 1800 + 2500 = 5800 steps.
        for (int i = 0; i < totals.length; i++) assertEquals(totals[i], ((DataDayEntity) week.getAdapter().getItem(i)).getInfoFirst());
        BarChart chart = a.findViewById(R.id.run_week_chart);
        IBarDataSet bars = chart.getData().getDataSets().get(0);
        assertEquals(2.7f, bars.getEntryForIndex(2).getY(), 1e-4);
        assertEquals(2.0f, bars.getEntryForIndex(3).getY(), 1e-4);
        // The first bar's label is the week's Monday written as month.day.
        assertEquals("12.7", chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis()));
    }

    @Test
    public void calendarMarksEachDayWithItsPercentAndOpensIt() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 2);
        c.set(Calendar.HOUR_OF_DAY, 12);
        long second = c.getTimeInMillis();
        saveRun(second - 86400000, 1.5, 2000, 5, true);
        saveRun(second, 2.4, 3000, 5, true);
        saveRun(second + 3600000, 0.9, 1000, 5, true);   // a day's runs add up, to at most 100
        String marks = calendarMarks();
        assertTrue(marks, marks.contains(" 1 " + (int) (150 / target(second - 86400000)) + " 2 100 3 "));

        ActivityController<DataDatePickerActivity> picker = Robolectric.buildActivity(DataDatePickerActivity.class).setup();
        idle(0);
        View calendar = picker.get().findViewById(R.id.calendarView);
        // The calendar is a Sunday-first grid. If day 2 is a Monday, the cell is (2 + 5) % 7 + 1 =
        // 1: row 0, column 1.
        int cell = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;   // day 2's cell, counted from Sunday of week 1
        // The view is split into sevenths. The +1.5 skips a header row and centres the point in
        // the cell, so cell 1 gives x = w/7 × 1.5 and y = h/7 × 1.5.
        float x = calendar.getWidth() / 7f * (cell % 7 + 0.5f), y = calendar.getHeight() / 7f * (cell / 7 + 1.5f);
        // Equal start and end x make this a tap rather than a swipe.
        touch(calendar, x, x, y);
        Intent intent = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(DataDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("type", 0));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Compared in whole seconds, because the date passed is the picked day's midnight and its
        // milliseconds are not fixed.
        assertEquals(c.getTimeInMillis() / 1000, intent.getLongExtra("date", 0) / 1000);
        assertTrue(picker.get().isFinishing());
    }

    @Test
    public void datePickerShowsThePickedDaysLunarDay() {
        int[] days = {18, 13, 24, 28, 31};              // December 2026, whose 十一月 begins on the 9th
        String[] lunar = {"初十", "初五", "十六", "二十", "廿三"};
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < days.length; i++) {
            Activity picker = Robolectric.buildActivity(DataDatePickerActivity.class).setup().get();
            idle(0);
            click(picker, R.id.tv_month_day);           // the year list: ten years either side of this one
            // The year list spans ten years either side of the current one, so the wanted year
            // sits at index (year - current year) + 10.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2026 - now.get(Calendar.YEAR) + 10);
            View calendar = picker.findViewById(R.id.calendarView);
            float w = calendar.getWidth(), h = calendar.getHeight();
            // Each right-to-left swipe moves forward one month, from the current month up to month
            // index 11.
            for (int month = now.get(Calendar.MONTH) + 1; month < 12; month++) touch(calendar, w * 0.9f, w * 0.1f, h / 2);
            // The month's first day sits in column 2, so day d is cell d + 1. For the 18th that is
            // cell 19: column 5, row 2.
            int cell = 2 + days[i] - 1;                 // 2026-12-01 is a Tuesday
            touch(calendar, w / 7 * (cell % 7 + 0.5f), w / 7 * (cell % 7 + 0.5f), h / 7 * (cell / 7 + 1.5f));
            assertEquals("2026", text(picker, R.id.tv_year));
            assertEquals("12月" + days[i] + "日", text(picker, R.id.tv_month_day));
            assertEquals(lunar[i], text(picker, R.id.tv_lunar));
        }
    }

    @Test
    public void mainActivityStartsBatchUploadOfUnsyncedRuns() throws Exception {
        long now = System.currentTimeMillis();
        saveRun(now - 7200000, 1.2, 1500, 5, false);
        saveRun(now - 3600000, 1.0, 1300, 5, true);
        saveRun(now, 2.2, 2800, 5, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(SyncRunningService.class, started(app, SyncRunningService.class)).create();
        waitFor(() -> AppContext.getInstance().getSyncEntityList().get(2).isSyncing());
        assertEquals(2, BackendServer.records().size());
        assertEquals(String.valueOf(now - 7200000), BackendServer.records().get(0).get("endTime"));
        assertEquals(String.valueOf(now), BackendServer.records().get(1).get("endTime"));
        assertTrue(AppContext.getInstance().getSyncEntityList().get(0).isSyncing());
    }
}
