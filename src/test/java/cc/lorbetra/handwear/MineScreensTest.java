/*
 * Tests of the Mine tab and the screens it opens. The "jobs" tests drive whole user flows: opening
 * rows, setting the step target, changing the avatar, device data and unbinding, firmware update,
 * feedback and logout. The "rules" tests check single decisions, such as when the new-firmware
 * mark shows and which feedback or unbind attempts are refused. State passes between the test and
 * the code through AppContext and SPUtils: tests seed it with setters and versions(), then assert
 * on what the screens wrote back. The helpers at the end open screens, build list rows from the
 * adapter, and press dialog buttons. click drains the main looper; clickRow does not.
 */
package cc.lorbetra.handwear;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.entity.LocalEntity;
import cc.lorbetra.handwear.entity.PersonalInfoEntity;
import cc.lorbetra.handwear.service.BluetoothInfoService;
import cc.lorbetra.handwear.util.SPUtils;
import cc.lorbetra.handwear.view.activity.BluetoothActivity;
import cc.lorbetra.handwear.view.activity.LoginActivity;
import cc.lorbetra.handwear.view.activity.main.MainActivity;
import cc.lorbetra.handwear.view.activity.main.fragment.MainMineFragment;
import cc.lorbetra.handwear.view.activity.mine.MineElectActivity;
import cc.lorbetra.handwear.view.activity.mine.MineFeedbackActivity;
import cc.lorbetra.handwear.view.activity.mine.MineInfoActivity;
import cc.lorbetra.handwear.view.activity.mine.MineTargetActivity;
import cc.lorbetra.handwear.view.activity.mine.MineUpdateActivity;

import com.yancy.gallerypick.activity.GalleryPickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendServer;
import stubs.band.BandStandIn;
import stubs.firmware.FirmwareServer;

/** The Mine tab and its screens, with the backend, band, firmware and picker stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageView.setImageURI decodes the avatar for real
public class MineScreensTest {
    /**
     * Colon form of the band address. The bind request posts the same address without colons.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Seeded with setters before screens open; read back after they act.
     */
    private final AppContext ctx = AppContext.getInstance();

    // ---- jobs

    @Test
    public void mineTabShowsNameRowsAndOpensEachScreen() {
        PersonalInfoEntity info = new PersonalInfoEntity();
        info.setName("张三");
        ctx.setInfo(info);
        // A newer edition than the installed one, so the firmware row shows its new mark.
        versions("B5-1.0.0", "B5-1.0.1");
        MainActivity main = openMine();
        assertEquals("张三", text(main, R.id.mine_name));
        ListView list = main.findViewById(R.id.mine_list);
        List<String> titles = new ArrayList<>();
        // Builds the first four rows straight from the adapter and reads their titles.
        for (int i = 0; i < 4; i++) titles.add(((TextView) row(list, i).findViewById(R.id.mine_list_text)).getText().toString());
        assertEquals(Arrays.asList("我的设备", "目标设置", "用户反馈", "固件版本"), titles);
        assertTrue(mark(list));

        // With no band saved, row 0 opens BluetoothActivity, and row 3 starts nothing and only
        // shows a toast.
        assertEquals(BluetoothActivity.class.getName(), clickRow(list, 0).getComponent().getClassName());
        assertEquals(MineTargetActivity.class.getName(), clickRow(list, 1).getComponent().getClassName());
        assertEquals(MineFeedbackActivity.class.getName(), clickRow(list, 2).getComponent().getClassName());
        assertNull(clickRow(list, 3));
        assertEquals("您还没有绑定手环,无法升级", TestHelp.toast());
        // Once a band is saved, row 0 opens MineElectActivity with the band in the "mac" extra,
        // and row 3 opens the update screen.
        ctx.setMac(MAC);
        Intent elect = clickRow(list, 0);
        assertEquals(MineElectActivity.class.getName(), elect.getComponent().getClassName());
        assertEquals(MAC, elect.getStringExtra("mac"));
        assertEquals(MineUpdateActivity.class.getName(), clickRow(list, 3).getComponent().getClassName());
    }

    @Test
    public void stepTargetWheelIsSavedOnLeaving() {
        LocalEntity local = ctx.getLocalEntity();
        // Seeds 12000. The wheel's 25 values run from 1000 to 25000 in steps of 1000, so 12000
        // sits at index 11 and index 7 is 8000.
        local.setTargetStep(12000);
        ctx.setLocalEntity(local);
        ActivityController<MineTargetActivity> c = Robolectric.buildActivity(MineTargetActivity.class).setup();
        NumberPicker wheel = (NumberPicker) ((FrameLayout) c.get().findViewById(R.id.target_picker)).getChildAt(0);
        String[] values = wheel.getDisplayedValues();
        assertEquals(25, wheel.getMaxValue() + 1);
        assertEquals("1000", values[0]);
        assertEquals("25000", values[24]);
        assertEquals("12000", values[wheel.getValue()]);
        // The user turns the wheel to 8000, then taps back.
        wheel.setValue(7);
        // NumberPicker.setValue does not fire the listener, so the change from 11 to 7 is
        // delivered by hand, as a scroll would deliver it.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 11, 7);
        click(c.get().findViewById(R.id.target_back));
        assertTrue(c.get().isFinishing());
        // The lifecycle is driven to destroy before reading, so the asserts see what leaving the
        // screen saved. The value appears both in AppContext and in the stored "local" object.
        c.pause().stop().destroy();
        assertEquals(8000, ctx.getLocalEntity().getTargetStep());
        assertEquals(8000, ((LocalEntity) SPUtils.getObject(app, "local")).getTargetStep());
    }

    @Test
    public void profileShowsRowsAndPickedAvatarIsStoredAndShown() throws Exception {
        TestHelp.grantAll();
        PersonalInfoEntity info = new PersonalInfoEntity();
        info.setName("张三");
        ctx.setInfo(info);
        MineInfoActivity screen = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        assertEquals("张三", text(screen, R.id.info_name));
        ListView list = screen.findViewById(R.id.info_list);
        String[] titles = {"性别", "出生日期", "身高", "体重"};
        // With only a name set, each of the four rows shows the placeholder "无".
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) row(list, i).findViewById(R.id.info_list_title)).getText().toString());
            assertEquals("无", ((TextView) row(list, i).findViewById(R.id.info_list_content)).getText().toString());
        }

        click(screen.findViewById(R.id.info_image_layout));
        Intent open = shadowOf(screen).getNextStartedActivity();
        GalleryPickActivity picker = Robolectric.buildActivity(GalleryPickActivity.class, open).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.getAction());
        assertEquals("image/*", ask.intent.getType());
        // The user picks a photo in the system picker.
        File photo = new File(app.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 PNG stands for the chosen photo. It is returned with RESULT_OK and its
            // file Uri.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        File stored = new File(ctx.getInfo().getImageUrl());
        // The app keeps its own copy: an absolute path to a different file of the same length.
        // That path is stored in the "info" object and the image is drawn on both the profile and
        // the Mine tab.
        assertTrue(stored.isAbsolute() && stored.isFile() && !stored.equals(photo));
        assertEquals(photo.length(), stored.length());
        assertEquals(stored.getPath(), ((PersonalInfoEntity) SPUtils.getObject(app, "info")).getImageUrl());
        assertTrue(((ImageView) screen.findViewById(R.id.info_image)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) openMine().findViewById(R.id.mine_image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void boundDeviceShowsMacGetsDataAndUnbinds() throws Exception {
        BackendServer.start();
        try {
            ctx.setPhone(TestHelp.PHONE);
            ctx.setMac(MAC);
            // Registers the binding on the backend first, so the unbind further down has a record
            // to remove.
            post("bind", "phone=" + TestHelp.PHONE + "&mac=AABBCCDDEE01");
            MineElectActivity screen = openElect();
            assertEquals(MAC, text(screen, R.id.elect_connect_mac));

            // Get data starts BluetoothInfoService and shows a toast asking the user to wait.
            click(screen.findViewById(R.id.elect_get_data));
            assertEquals(BluetoothInfoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertEquals("正在获取数据,请您耐心等待", TestHelp.toast());

            // Confirming the unbind finishes the screen once the backend agrees. The saved band
            // becomes "" and the backend no longer holds a binding for the phone.
            assertEquals("确定要解除绑定吗?", unbind(screen));
            TestHelp.waitFor(screen::isFinishing);
            assertEquals("解绑成功", TestHelp.toast());
            assertEquals("", ctx.getMac());
            assertNull(BackendServer.binding(TestHelp.PHONE));
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    public void firmwareUpdateUpgradesTheBandAndShowsTheNewVersion() throws Exception {
        FirmwareServer.start();
        try {
            FirmwareServer.publish(FirmwareServer.image("B5-1.0.1", 4096));
            BandStandIn band = BandStandIn.install(MAC);
            band.setFirmwareVersion("B5-1.0.0");
            ctx.setMac(MAC);
            versions("B5-1.0.0", "B5-1.0.1");
            MineUpdateActivity screen = Robolectric.buildActivity(MineUpdateActivity.class).setup().get();
            // The edition string is reformatted for display; B5-1.0.0 appears as "B5 - V 1.0.0"
            // after a fixed prefix.
            assertEquals("BETATREE B5 - V 1.0.0", text(screen, R.id.update_version));
            assertEquals(MAC, text(screen, R.id.update_mac));
            assertEquals("有更新的固件版本,需要更新", text(screen, R.id.update_detail));
            View button = screen.findViewById(R.id.update_btn);
            assertEquals(View.VISIBLE, button.getVisibility());

            click(button);
            confirm();
            // After confirming, the newest dialog is the loading dialog with the progress bar.
            Dialog loading = ShadowDialog.getLatestDialog();
            BandStandIn.settle(() -> "更新成功".equals(TestHelp.toast()));
            assertFalse(loading.isShowing());
            assertEquals(100, ((ProgressBar) loading.findViewById(R.id.progressBarHorizontal)).getProgress());
            assertEquals("B5-1.0.1", band.firmwareVersion());
            assertEquals("BETATREE B5 - V 1.0.1", text(screen, R.id.update_version));
            assertEquals("当前已是最新版本", text(screen, R.id.update_detail));
            assertEquals(View.INVISIBLE, button.getVisibility());
        } finally {
            FirmwareServer.stop();
        }
    }

    @Test
    public void firmwareUpdateWithoutTheServerClosesTheDialogAndSaysWhy() {
        BandStandIn band = BandStandIn.install(MAC);
        band.setFirmwareVersion("B5-1.0.0");
        ctx.setMac(MAC);
        versions("B5-1.0.0", "B5-1.0.1");          // offered while the firmware server ran; it has stopped since
        MineUpdateActivity screen = Robolectric.buildActivity(MineUpdateActivity.class).setup().get();
        click(screen.findViewById(R.id.update_btn));
        confirm();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits only for the dialog to close. The toast keeps the failure prefix, includes the
        // local host and port checked here, and the band keeps its old version.
        BandStandIn.settle(() -> !loading.isShowing());
        String said = TestHelp.toast();
        assertTrue(said, said.startsWith("更新失败,原因: ") && said.contains("127.0.0.1:8867"));
        assertEquals("B5-1.0.0", band.firmwareVersion());
    }

    @Test
    public void feedbackIsReportedWithTheEmail() {
        MineFeedbackActivity screen = Robolectric.buildActivity(MineFeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("计步不准");
        ((EditText) screen.findViewById(R.id.feedback_email)).setText("a@b.cn");
        click(screen.findViewById(R.id.feedback_btn));
        assertEquals("提交成功,感谢您的支持", TestHelp.toast());
        assertTrue(screen.isFinishing());
        // The report is logged as the content and email joined by "//". The wait also requires
        // every MineFeedbackActivity thread to have ended, so none is still running when the test
        // finishes.
        TestHelp.waitFor(() -> reports().contains("计步不准//a@b.cn") && feedbackThreadsEnded());
    }

    @Test
    public void logoutClearsThePhoneAndOpensLogin() {
        ctx.setPhone(TestHelp.PHONE);
        MainActivity main = openMine();
        click(main.findViewById(R.id.mine_exit_layout));
        // Confirming logout starts LoginActivity, stores "" under "phone" and finishes the main
        // screen.
        assertEquals("确定退出登录吗?", confirm());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SPUtils.getString(app, "phone", null));
        assertTrue(main.isFinishing());
    }

    // ---- rules

    @Test
    public void newFirmwareMarkNeedsAKnownVersionAndARealNewOne() {
        // Pairs of (edition, newEdition). Only the first pair shows the mark; a null on either
        // side, the text "null" or "未知" each hide it.
        String[][] cases = {{"B5-1.0.0", "B5-1.0.1"}, {null, "B5-1.0.1"}, {"B5-1.0.0", null}, {"B5-1.0.0", "null"}, {"B5-1.0.0", "未知"}};
        boolean[] expected = {true, false, false, false, false};
        for (int i = 0; i < cases.length; i++) {
            versions(cases[i][0], cases[i][1]);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // Each case gets a fresh host with MainMineFragment added through commitNow, so the
            // list exists before the assert.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainMineFragment()).commitNow();
            // The failure message is the case itself, so a failure names the pair that broke.
            assertEquals(Arrays.toString(cases[i]), expected[i], mark(host.findViewById(R.id.mine_list)));
        }
    }

    @Test
    public void feedbackRefusesEmptyAndRepeatedText() {
        MineFeedbackActivity screen = Robolectric.buildActivity(MineFeedbackActivity.class).setup().get();
        View send = screen.findViewById(R.id.feedback_btn);
        click(send);
        // An empty send is refused and the screen stays open. Content without an email is accepted
        // with the shorter toast.
        assertEquals("您还没有书写任何反馈意见哦", TestHelp.toast());
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("心率不准");
        click(send);
        assertEquals("提交成功", TestHelp.toast());
        TestHelp.waitFor(() -> reports().contains("心率不准") && feedbackThreadsEnded());
        click(send);
        // Sending the same text again is refused, and the report count stays at 1.
        assertEquals("最好不要重复提交哦", TestHelp.toast());
        assertEquals(1, reports().size());
    }

    @Test
    public void unbindFailuresKeepTheBandAndSayWhy() throws Exception {
        ctx.setPhone(TestHelp.PHONE);
        ctx.setMac(MAC);
        BackendServer.start();
        try {
            MineElectActivity screen = openElect();
            // The backend runs, but nothing was bound for this phone, so it answers that the band
            // is not bound.
            unbind(screen);
            TestHelp.waitFor(() -> TestHelp.toast() != null);
            assertEquals("该手环未绑定", TestHelp.toast());
            assertFalse(screen.isFinishing());
        } finally {
            BackendServer.stop();
        }
        MineElectActivity screen = openElect();
        // Clears the first toast, so the wait below sees only the new one. With the backend
        // stopped, the request fails and the band stays saved.
        ShadowToast.reset();
        unbind(screen);
        TestHelp.waitFor(() -> TestHelp.toast() != null);
        assertEquals("解绑失败,请重试", TestHelp.toast());
        assertEquals(MAC, ctx.getMac());
    }

    // ---- helpers

    private MainActivity openMine() {
        TestHelp.grantAll();
        // Bluetooth is on, and every permission is granted before MainActivity is built.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_mine));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return main;
    }

    private MineElectActivity openElect() {
        // Passes the currently saved band as the "mac" extra.
        return Robolectric.buildActivity(MineElectActivity.class,
                new Intent(app, MineElectActivity.class).putExtra("mac", ctx.getMac())).setup().get();
    }

    /**
     * Sets both edition fields and saves the entity back, since the screens read it from
     * AppContext.
     */
    private void versions(String edition, String newEdition) {
        LocalEntity local = ctx.getLocalEntity();
        local.setEdition(edition);
        local.setNewEdition(newEdition);
        ctx.setLocalEntity(local);
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row with no recycled view, so no layout pass is needed.
        return list.getAdapter().getView(i, null, list);
    }

    private static boolean mark(ListView list) {
        // Row 3 is the firmware row; its new-version badge counts as shown only when VISIBLE.
        return row(list, 3).findViewById(R.id.mine_list_new).getVisibility() == View.VISIBLE;
    }

    private Intent clickRow(ListView list, int i) {
        // Position and id are both i, with no view. This returns the next started activity, or
        // null when the row started none; the looper is not drained.
        list.performItemClick(null, i, i);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses the positive button of the dialog on top; returns its content. */
    private static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Read before clicking, because pressing the button closes the dialog.
        String content = ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
        click(dialog.findViewById(R.id.dialog_position_btn));
        return content;
    }

    private static String unbind(MineElectActivity screen) {
        click(screen.findViewById(R.id.elect_bind_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is read before confirm closes the dialog.
        String title = ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
        confirm();
        return title;
    }

    private static List<String> reports() {
        List<String> texts = new ArrayList<>();
        // Collects every message logged under the tag the feedback report is written to.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) texts.add(item.msg);
        return texts;
    }

    private static boolean feedbackThreadsEnded() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            // startsWith also matches nested and anonymous classes of the activity, such as a
            // worker Runnable.
            for (StackTraceElement frame : stack) if (frame.getClassName().startsWith(MineFeedbackActivity.class.getName())) return false;
        }
        return true;
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.PORT + "/" + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
    }
}
