/*
 * End-to-end Robolectric tests of binding, scanning, syncing and viewing band data through the
 * app's own activities and service. Before each test, setUp grants location permissions, resets
 * the service's static isScan flag, enables clicks and starts the backend. tearDown stops the
 * backend so the next setUp can bind its port again. A typical test gives BandStandIn some days of
 * data, syncs, then checks stored data, toasts and view text. scanAndTap is also reused by
 * BandRulesTest.
 */
package cc.lorbetra.handwear.band;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.TestHelp;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.entity.data.InfoEntity;
import cc.lorbetra.handwear.service.BluetoothInfoService;
import cc.lorbetra.handwear.view.activity.BluetoothActivity;
import cc.lorbetra.handwear.view.activity.data.DataDetailActivity;
import cc.lorbetra.handwear.view.activity.main.MainActivity;
import cc.lorbetra.handwear.view.widget.dialog.HandwearConfirmDialog;
import cc.lorbetra.handwear.view.widget.view.CustomRatingStar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.backend.BackendServer;
import stubs.band.BandStandIn;

import static cc.lorbetra.handwear.band.BandTests.MAC;
import static cc.lorbetra.handwear.band.BandTests.data;
import static cc.lorbetra.handwear.band.BandTests.day;
import static cc.lorbetra.handwear.band.BandTests.shown;
import static cc.lorbetra.handwear.TestHelp.toast;
import static cc.lorbetra.handwear.band.BandTests.week;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five jobs of the band screens, each through the app's own classes with the band and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BandJobsTest {
    /**
     * The application cast to AppContext, where the tests set the band address and later read back
     * the bound info, config and MAC.
     */
    private AppContext app;

    @Before
    public void setUp() throws Exception {
        app = (AppContext) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // isScan is static and outlives a test. A true value left over from an earlier test would
        // make the service treat a new sync as already running.
        BluetoothInfoService.isScan = false;
        BandTests.enableClicks();
        TestHelp.startBackend();
    }

    @After
    public void tearDown() {
        // Must run after every test, or the next setUp would wait on a port still held.
        BackendServer.stop();
    }

    /** Scans for K12 bands, looks the tapped one up, confirms and binds it. */
    static BluetoothActivity scanAndTap(BandStandIn band) {
        BluetoothActivity activity = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        // Advances the main looper 600 ms so callbacks that the activity posted during setup run
        // before the band advertises.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Advertised twice on purpose: the assertion below expects exactly one row, so repeated
        // advertisements from one address must collapse into a single list entry.
        band.advertise();
        band.advertise();
        ListView list = activity.findViewById(R.id.bluetooth_list);
        BandStandIn.settle(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // A null view at position 0 taps the first row, which starts the server lookup for that
        // band.
        list.performItemClick(null, 0, 0);
        return activity;
    }

    @Test
    public void bindBand() {
        // The backend keys the binding by this phone, and the same number is used to read it back
        // after the confirm.
        app.setPhone("13800000000");
        BluetoothActivity activity = scanAndTap(BandStandIn.install(MAC));
        BandStandIn.settle(() -> shown(HandwearConfirmDialog.class) != null);
        HandwearConfirmDialog dialog = shown(HandwearConfirmDialog.class);
        ListView rows = dialog.findViewById(R.id.confirm_list);
        // Positions 1 and 3 of the confirm list carry values the backend returned for this band,
        // so they show that the lookup reply reached the dialog.
        assertEquals("张三", ((InfoEntity) rows.getAdapter().getItem(1)).getContent());
        assertEquals("2018001", ((InfoEntity) rows.getAdapter().getItem(3)).getContent());
        dialog.findViewById(R.id.confirm_yes).performClick();
        // Confirming makes the activity finish once binding is done, so waiting for isFinishing
        // waits for the whole bind.
        BandStandIn.settle(activity::isFinishing);

        assertEquals("AABBCCDDEE01", BackendServer.binding("13800000000"));
        assertEquals(MAC, app.getMac());
        assertEquals("张三", app.getInfo().getName());
        assertEquals("测试大学", app.getLocalMacEntity().getSchoolName());
        // Compared with delta 0 because getStandardWeek returns a floating-point value.
        assertEquals(20, app.getConfig().getStandardWeek(), 0);
        // A successful bind must start BluetoothInfoService so data sync begins right away.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(BluetoothInfoService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void scanWithoutAnAdapterAsksToEnableAndAScanFindingNothingEnds() {
        // With Bluetooth unsupported the activity must ask for it with an ACTION_REQUEST_ENABLE
        // activity-for-result.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        BluetoothActivity activity = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.buildActivity(BluetoothActivity.class).setup();
        // Taken right after setup, so this is the scanning dialog. Advancing 21 s of looper time
        // then checks that a scan finding no band closes it by itself.
        Dialog scanning = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertFalse(scanning.isShowing());
    }

    @Test
    public void syncSevenDaysFromMainActivity() {
        // Setting a MAC makes MainActivity start the sync service on create.
        app.setMac(MAC);
        BandStandIn band = BandStandIn.install(MAC);
        for (int d = 0; d < 7; d++) {
            // Steps of 8000 - d give 8000 on day 0 and 7994 on day 6, so the assertions below also
            // check that the list keeps day order.
            band.day(d).action(8000 - d, 5600, 320).sleep(1, 23, 0).sleep(2, 23, 40).sleep(0, 6, 30);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedService();
        // Robolectric only records started services, so the test runs the service itself with the
        // recorded intent (flags 0, start id 1).
        Robolectric.buildService(BluetoothInfoService.class, started).create().startCommand(0, 1);
        BandStandIn.settle(() -> !BluetoothInfoService.isScan);

        assertEquals("刷新近7天数据成功", toast());
        assertEquals(7, data().getActionInfoList().size());
        assertEquals(7, data().getSleepInfoList().size());
        assertEquals(8000, data().getActionInfoList().get(0).getSteps());
        assertEquals(7994, data().getActionInfoList().get(6).getSteps());
        // A positive band clock shows that the sync also set the band's time.
        assertTrue(band.clockSeconds() > 0);
        assertEquals("8000", ((TextView) main.findViewById(R.id.home_circle_step)).getText().toString());
    }

    @Test
    public void homeShowsTodayAgainstTarget() {
        app.setMac(MAC);
        BandStandIn band = BandStandIn.install(MAC);
        // Today has 4500 steps against a target of 6000 (see the data tab test): 4500 / 6000 =
        // 75%, and 0.75 × 5 gives the 3.75 stars below. The activity series is five 12s, summing
        // to 60, which must show as 5 minutes.
        band.day(0).action(4500, 1299, 120).activity(12, 12, 12, 12, 12, 0, 0, 0, 0, 0);
        BandTests.sync();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("4500", ((TextView) main.findViewById(R.id.home_circle_step)).getText().toString());
        assertEquals("完成目标75%", ((TextView) main.findViewById(R.id.home_circle_percent)).getText().toString());
        assertEquals(3.75f, ((CustomRatingStar) main.findViewById(R.id.rb)).getRating(), 0.001);
        ListView list = main.findViewById(R.id.home_list);
        assertEquals("活动时长:5分钟", day(list.getAdapter(), 0));
        assertEquals("消耗能量:120千卡", day(list.getAdapter(), 1));
        // A distance of 1299 must show as 1.2 km, not 1.3, so the kilometres are cut off rather
        // than rounded.
        assertEquals("运动里程:1.2千米", day(list.getAdapter(), 2));
        // With a band bound, the prompt to bind one must be hidden.
        assertEquals(View.GONE, main.findViewById(R.id.home_handwear_bind).getVisibility());
    }

    @Test
    public void dataTabShowsTodayAndOpensDetail() {
        app.setMac(MAC);
        BandStandIn band = BandStandIn.install(MAC);
        // Sleep entries from 23:00 to 06:30 must show as 7 hours 30 minutes on the data tab.
        band.day(0).action(4500, 800, 120).sleep(1, 23, 0).sleep(2, 23, 40).sleep(0, 6, 30);
        BandTests.sync();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("4500", ((TextView) main.findViewById(R.id.sport_true_slot)).getText().toString());
        assertEquals("6000步", ((TextView) main.findViewById(R.id.sport_target_slot)).getText().toString());
        assertEquals("800米", ((TextView) main.findViewById(R.id.sport_distance)).getText().toString());
        assertEquals("7", ((TextView) main.findViewById(R.id.sleep_true_hour)).getText().toString());
        assertEquals("30", ((TextView) main.findViewById(R.id.sleep_true_minute)).getText().toString());
        // The heart card stays visible even though this band was given no heart samples.
        assertEquals(View.VISIBLE, main.findViewById(R.id.heart_detail).getVisibility());
        main.findViewById(R.id.data_sleep_fragment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DataDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the sleep card must open the detail screen with type 1, the sleep view.
        assertEquals(1, detail.getIntExtra("type", -1));
    }

    @Test
    public void detailSwitchesBetweenDayAndWeek() {
        app.setMac(MAC);
        BandStandIn band = BandStandIn.install(MAC);
        for (int d = 0; d < 7; d++) {
            // Seven equal days make the week total 7 × 1000 = 7000. A day with no activity series
            // shows 无 in the middle column of a week row.
            band.day(d).action(1000, 800, 100);
        }
        BandTests.sync();
        ActivityController<DataDetailActivity> screen = Robolectric.buildActivity(DataDetailActivity.class,
                new Intent(app, DataDetailActivity.class).putExtra("type", 0)).setup();
        DataDetailActivity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView dayList = activity.findViewById(R.id.data_detail_day_list);
        assertEquals("总步数:1000步", day(dayList.getAdapter(), 0));
        // The day view is the first view, so the left button starts disabled.
        assertFalse(activity.findViewById(R.id.data_detail_btn_left).isEnabled());

        // The right button switches to the week view. After that, left is enabled and right
        // disabled, so the two buttons toggle between the two views.
        activity.findViewById(R.id.data_detail_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView weekList = activity.findViewById(R.id.data_detail_week_list);
        assertEquals(7, weekList.getAdapter().getCount());
        assertEquals("1000|无|100", week(weekList.getAdapter(), 6));
        assertEquals("总步数:7000步", day(((android.widget.GridView) activity.findViewById(R.id.data_detail_week_grid)).getAdapter(), 0));
        assertTrue(activity.findViewById(R.id.data_detail_btn_left).isEnabled());
        assertFalse(activity.findViewById(R.id.data_detail_btn_right).isEnabled());
        assertEquals("运动", ((TextView) activity.findViewById(R.id.data_detail_title)).getText().toString());

        screen.recreate();                          // e.g. a rotation: the day view alone, once
        shadowOf(Looper.getMainLooper()).idle();
        // A single fragment after recreate shows that the day view is not added again on top of a
        // restored one.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        assertFalse(screen.get().findViewById(R.id.data_detail_btn_left).isEnabled());
    }
}
