/*
 * Robolectric tests of what happens when the app starts. They check that the launcher opens
 * LoginActivity, and that a saved phone sends it on to MainActivity. They check that runtime
 * permissions are asked one at a time, in a chain of request codes. They check that
 * AppContext.onCreate reloads every value its setters stored through SPUtils, and falls back to a
 * new object when the stored data cannot be read. The last test checks that the crash handler
 * installed at launch closes the open screens. Tests share state only through the Robolectric
 * application and the AppContext instance.
 */
package cc.lorbetra.handwear;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.entity.PersonalInfoEntity;
import cc.lorbetra.handwear.entity.run.Config;
import cc.lorbetra.handwear.entity.run.LocalMacEntity;
import cc.lorbetra.handwear.entity.run.SyncEntity;
import cc.lorbetra.handwear.util.SPUtils;
import cc.lorbetra.handwear.util.UnCeHandler;
import cc.lorbetra.handwear.view.activity.LoginActivity;
import cc.lorbetra.handwear.view.activity.main.MainActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The Robolectric application for this test; its package manager supplies the launch intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry is LoginActivity before building it. A
        // manifest change then fails here instead of quietly testing another screen.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void launcherShowsLoginAndSavedPhoneGoesOnToMain() {
        // With every permission granted and no phone saved, the first launch stays on the login
        // form.
        TestHelp.grantAll();
        LoginActivity login = launch();
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.login_complete));

        // Once a phone is saved, a fresh launch finishes the login screen at once and starts
        // MainActivity.
        AppContext.getInstance().setPhone(TestHelp.PHONE);
        login = launch();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchAsksOnePermissionAtATimeAndStays() {
        // No permissions are granted here, so the first request holds exactly one entry: coarse
        // location.
        LoginActivity login = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // answered the way the system answers: through the activity's result dispatch
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED});
        // Request code 1 answers the first prompt. Granting it makes the activity ask for storage
        // next, under request code 2, and the screen stays open.
        shadowOf(login).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, answer);
        asked = shadowOf(login).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertFalse(login.isFinishing());
    }

    @Test
    public void onCreateRestoresWhatTheSettersSaved() {
        AppContext ctx = AppContext.getInstance();
        // Band record as JSON, parsed by Gson into LocalMacEntity. The xh and status fields are
        // read back after the reload.
        String band = "{\"mac\":\"AABBCCDDEE01\",\"studentName\":\"张三\",\"xh\":\"2018001\",\"schoolId\":\"1\",\"status\":1}";
        ctx.setLocalMacEntity(new Gson().fromJson(band, LocalMacEntity.class));
        ctx.setConfig(new Gson().fromJson("{\"standardWeek\":20,\"standardMon\":3}", Config.class));
        PersonalInfoEntity info = new PersonalInfoEntity();
        info.setName("张三");
        ctx.setInfo(info);
        SyncEntity run = new SyncEntity();
        run.setTime(1500000000000L);
        run.setSyncing(true);
        List<SyncEntity> runs = new ArrayList<>();
        runs.add(run);
        ctx.setSyncEntityList(runs);
        ctx.setPhone(TestHelp.PHONE);
        // Set in lower case. After onCreate it reads back upper-cased, as AA:BB:CC:DD:EE:01.
        ctx.setMac("aa:bb:cc:dd:ee:01");

        // Calls onCreate directly, so every field is reloaded from storage the way it is at app
        // start. assertNotSame proves that info was rebuilt from storage, not kept as the same
        // object.
        ctx.onCreate();

        assertNotSame(info, ctx.getInfo());
        assertEquals("张三", ctx.getInfo().getName());
        assertEquals("2018001", ctx.getLocalMacEntity().getXh());
        assertEquals(1, ctx.getLocalMacEntity().getStatus());
        // A delta of 0 works because whole numbers like 20 and 3 survive the round trip exactly.
        assertEquals(20.0, ctx.getConfig().getStandardWeek(), 0);
        assertEquals(3.0, ctx.getConfig().getStandardMon(), 0);
        // The long time and the syncing flag of the one SyncEntity survive serialization
        // unchanged.
        assertEquals(1500000000000L, ctx.getSyncEntityList().get(0).getTime());
        assertTrue(ctx.getSyncEntityList().get(0).isSyncing());
        assertEquals(TestHelp.PHONE, ctx.getPhone());
        assertEquals("AA:BB:CC:DD:EE:01", ctx.getMac());
    }

    @Test
    public void unreadableSavedObjectFallsBackToAFreshOne() {
        // Stores text that cannot be decoded as an object. SPUtils.getObject then returns null for
        // it, yet onCreate still supplies a non-null info.
        SPUtils.putString(app, "info", "not base64 of an object");
        AppContext.getInstance().onCreate();
        assertNull(SPUtils.getObject(app, "info"));
        assertNotNull(AppContext.getInstance().getInfo());
    }

    @Test
    public void crashHandlerIsInstalledAndClosesTheScreens() {
        TestHelp.grantAll();
        LoginActivity login = launch();
        // Launching the login screen installs UnCeHandler as the default handler. Calling it
        // directly with an exception finishes the open login screen.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof UnCeHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(login.isFinishing());
    }
}
