package cc.lorbetra.handwear.run;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cc.lorbetra.handwear.R;
import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.entity.run.Config;
import cc.lorbetra.handwear.entity.run.LocalMacEntity;
import cc.lorbetra.handwear.entity.run.RunningEntity;
import cc.lorbetra.handwear.entity.run.SyncEntity;
import cc.lorbetra.handwear.util.FileIOUtils;
import cc.lorbetra.handwear.view.activity.data.date.DataDatePickerActivity;
import cc.lorbetra.handwear.view.activity.run.RunningActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.today.step.lib.TodayStepService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/** Set-up shared by the run-screen tests: the bound band, saved runs, the phone's GPS and step counter. */
final class RunTestSupport {
    static final String MAC = "AA:BB:CC:DD:EE:01";

    private RunTestSupport() {
    }

    /** Logs in and binds band AABBCCDDEE01 with the school and plan the backend stand-in holds for it
     *  (Mon–Fri 3 km, week 20 km: 2.5 km on Saturday and Sunday; school box around 30.51, 114.37). */
    static void bindBand() throws Exception {
        Properties bands = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/backend/bands.properties"), StandardCharsets.UTF_8)) {
            bands.load(in);
        }
        JsonObject data = JsonParser.parseString(bands.getProperty("AABBCCDDEE01")).getAsJsonObject();
        AppContext app = AppContext.getInstance();
        app.setPhone("13800000000");
        app.setMac(MAC);
        app.setLocalMacEntity(new Gson().fromJson(data, LocalMacEntity.class));
        app.setConfig(new Gson().fromJson(data.get("config"), Config.class));
    }

    /** The permissions a new user has given: location as the login screen asks for it, storage and keyguard. */
    static void grantAtLogin(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.DISABLE_KEYGUARD);
    }

    /** The user allows what the screen asks for at its prompt. */
    static void allowPrompt(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        shadowOf(screen).getNextStartedActivity();                  // the prompt, answered
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);        // all PERMISSION_GRANTED (0)
    }

    /** The permissions given at login, then whatever the run screen asks for at its first opening. */
    static void grantAsked(Application app) {
        grantAtLogin(app);
        ActivityController<RunningActivity> screen = Robolectric.buildActivity(RunningActivity.class).setup();
        allowPrompt(screen.get());
        screen.pause().stop().destroy();
    }

    static double target(long time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        int day = c.get(java.util.Calendar.DAY_OF_WEEK);
        return day == java.util.Calendar.SATURDAY || day == java.util.Calendar.SUNDAY ? 2.5 : 3;
    }

    /** Saves a run as RunningActivity does: a point a minute going north in the school box (heart 140),
     *  then the summary; the file is named by its end time, which is queued in SP sync. */
    static List<RunningEntity> saveRun(long end, double km, int steps, int points, boolean synced) {
        List<RunningEntity> run = new ArrayList<>();
        for (int i = 0; i <= points; i++) {
            RunningEntity e = new RunningEntity();
            e.setTime(end - (points - i) * 60000L);
            e.setLatitude(30.51 + i * 0.0005);
            e.setLongitude(114.37);
            e.setDistance(km * i / points);
            e.setHeart(140);
            run.add(e);
        }
        RunningEntity last = run.get(points);
        last.setStep(steps);
        last.setDuration(points * 60);
        last.setSpeedSecond(300);
        last.setSpeed("5'00\"");
        last.setStepRate(150);
        last.setStride(80);
        FileIOUtils.writeFileFromString(AppContext.sFilePath + "/" + end + ".txt", new Gson().toJson(run));
        SyncEntity sync = new SyncEntity();
        sync.setTime(end);
        sync.setSyncing(synced);
        List<SyncEntity> list = AppContext.getInstance().getSyncEntityList();
        list.add(sync);
        AppContext.getInstance().setSyncEntityList(list);
        return run;
    }

    static List<RunningEntity> readRun(File file) {
        return new Gson().fromJson(FileIOUtils.readFile2String(file), new TypeToken<List<RunningEntity>>() {
        }.getType());
    }

    static File[] runFiles() {
        File[] files = new File(AppContext.sFilePath).listFiles();
        return files == null ? new File[0] : files;
    }

    /** The phone: location on, a step-counter sensor, and TodayStepService bindable. */
    static LocationManager phone(Application app) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        TodayStepService steps = Robolectric.buildService(TodayStepService.class).create().get();
        Intent bind = new Intent(app, TodayStepService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, TodayStepService.class), steps.onBind(bind));
        return lm;
    }

    /** The step counter reports its count since boot. */
    static void stepCounter(Context app, int sinceBoot) {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[]{sinceBoot}).build());
    }

    /** A GPS fix, then two seconds pass. */
    static void fix(LocationManager lm, double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        idle(2);
    }

    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps a view, then lets the main looper run (ButterKnife drops a second tap within one frame). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    /** A finger goes down at downX and up at upX: a tap where they are the same, else a swipe. */
    static void touch(View view, float downX, float upX, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, y, 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The latest started service of that class. */
    static Intent started(Application app, Class<?> service) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!service.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Taps the positive button of the CustomDialog on screen. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_position_btn).performClick();
        idle(0);
    }

    /** The texts the calendar draws, in order: weekday names, then each day's number and its mark. */
    static String calendarMarks() {
        Activity picker = Robolectric.buildActivity(DataDatePickerActivity.class).setup().get();
        idle(0);
        View calendar = picker.findViewById(R.id.calendarView);
        Canvas canvas = new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888));
        calendar.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        StringBuilder marks = new StringBuilder(" ");
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            marks.append(drawn.getDrawnTextEvent(i).text).append(' ');
        }
        return marks.toString();
    }
}
