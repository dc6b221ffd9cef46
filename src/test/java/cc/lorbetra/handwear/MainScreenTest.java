package cc.lorbetra.handwear;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.service.BluetoothInfoService;
import cc.lorbetra.handwear.service.RefreshInfoService;
import cc.lorbetra.handwear.util.SPUtils;
import cc.lorbetra.handwear.view.activity.main.MainActivity;
import cc.lorbetra.handwear.view.activity.main.fragment.MainDataFragment;
import cc.lorbetra.handwear.view.activity.main.fragment.MainHomeFragment;
import cc.lorbetra.handwear.view.activity.main.fragment.MainMineFragment;
import cc.lorbetra.handwear.view.activity.main.fragment.MainRunFragment;
import cc.lorbetra.handwear.view.widget.dialog.CustomDialog;
import cc.lorbetra.handwear.view.widget.view.CirclePercentView;
import cc.lorbetra.handwear.view.widget.view.RatioHistogramView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants every permission before building and fully starting the activity.
     */
    private MainActivity open() {
        TestHelp.grantAll();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so this loop empties the queue.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) names.add(i.getComponent().getClassName());
        return names;
    }

    @Test
    public void promptsBluetoothAndServicesOnFirstStartAfterALostRun() {
        // A false normal-operation flag together with Bluetooth switched off sets up the
        // first-start path with its enable prompt.
        AppContext.getInstance().setNormalOperation(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = open();

        List<String> titles = new ArrayList<>();
        // Collects the titles in display order; each dialog must be a CustomDialog that is still
        // showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d instanceof CustomDialog && d.isShowing());
            titles.add(((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        }
        assertEquals(List.of("重要提醒", "温馨提示"), titles);
        // Opening the screen resets the flag to true and stores false under "first".
        assertTrue(AppContext.getInstance().isNormalOperation());
        assertFalse(SPUtils.getBoolean(app, "first", true));

        // Before the enable prompt is answered, RefreshInfoService has started but
        // BluetoothInfoService has not. After RESULT_OK, BluetoothInfoService is the one new
        // service.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        List<String> started = startedServices();
        assertTrue(started.contains(RefreshInfoService.class.getName()));
        assertFalse(started.contains(BluetoothInfoService.class.getName()));
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(List.of(BluetoothInfoService.class.getName()), startedServices());
    }

    @Test
    public void tabsSwapFragmentsAndMarkTheSelectedTab() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = open();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof MainHomeFragment);
        // Parallel arrays indexed by tab: button, icon, label and fragment. Home comes last, so
        // the loop also checks returning to the first tab.
        int[] tabs = {R.id.main_data, R.id.main_run, R.id.main_mine, R.id.main_home};
        int[] images = {R.id.main_data_image, R.id.main_run_image, R.id.main_mine_image, R.id.main_home_image};
        int[] texts = {R.id.main_data_text, R.id.main_run_text, R.id.main_mine_text, R.id.main_home_text};
        Class<?>[] fragments = {MainDataFragment.class, MainRunFragment.class, MainMineFragment.class, MainHomeFragment.class};
        for (int t = 0; t < tabs.length; t++) {
            main.findViewById(tabs[t]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[t].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment)));
            for (int i = 0; i < tabs.length; i++) {
                // The selected tab's icon and label are disabled and all others are enabled; the
                // selection is marked by the disabled state.
                assertEquals(i != t, main.findViewById(images[i]).isEnabled());
                assertEquals(i != t, main.findViewById(texts[i]).isEnabled());
            }
        }
    }

    @Test
    public void accountRefreshStoresTheBandsRecord() throws Exception {
        TestHelp.startBackend();
        try {
            AppContext ctx = AppContext.getInstance();
            // RefreshInfoService needs a band address to query. The service is created directly,
            // and the test waits until the config arrives. The band record, config and profile are
            // then all read from AppContext.
            ctx.setMac("AA:BB:CC:DD:EE:01");
            Robolectric.buildService(RefreshInfoService.class).create();
            TestHelp.waitFor(() -> ctx.getConfig() != null);
            assertEquals("2018001", ctx.getLocalMacEntity().getXh());
            assertEquals(20.0, ctx.getConfig().getStandardWeek(), 0);
            assertEquals("张三", ctx.getInfo().getName());
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    public void ringTakesAWrapHeightAndEndsOnEachPercent() throws Exception {
        CirclePercentView ring = new CirclePercentView(app);
        // Exact width 400 with height capped at 1000: the ring measures square, with a height
        // above 400.
        ring.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertTrue(ring.getMeasuredHeight() > 400);
        assertEquals(ring.getMeasuredWidth(), ring.getMeasuredHeight());

        // The private field mCurPercent tracks the animated value. The test waits until it reaches
        // 100 and then falls back to 0.
        Field cur = CirclePercentView.class.getDeclaredField("mCurPercent");
        cur.setAccessible(true);
        for (int percent : new int[]{100, 0}) {
            ring.setPercent(percent);
            TestHelp.waitFor(() -> {
                try {
                    return cur.getInt(ring) == percent;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        }
    }

    @Test
    public void sleepChartWithFewBarsTakesTapsOnEverySlot() {
        RatioHistogramView chart = new RatioHistogramView(app);
        // The test has no assertion. It passes when no tap across the 800-pixel width throws,
        // including taps in slots whose label is empty.
        chart.setValues(new String[]{"23:00", "", "07:00"}, new String[]{""}, new int[]{1, 2, 1}, new int[]{1000, 3000, 1000});
        chart.setTouchable(true);
        chart.layout(0, 0, 800, 200);
        for (int x = 0; x < 800; x += 5) {
            // Taps at height 100, with x stepping by 5 from 0 to 795.
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
        }
    }
}
