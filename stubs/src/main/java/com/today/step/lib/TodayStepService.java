// Stand-in for the TodayStepCounter library's TodayStepService: counts today's steps from Android's
// step-counter sensor (Sensor.TYPE_STEP_COUNTER, steps since boot, read through the application
// context's SensorManager). The first reading of a day is that day's baseline; a reading below the
// previous one means the device rebooted, and counting goes on from 0. The state lives in shared
// preferences, so it survives the service being restarted.
package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {

    private SharedPreferences sp;
    private SensorManager sensorManager;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return today().equals(sp.getString("day", null)) ? sp.getInt("steps", 0) : 0;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sp = getSharedPreferences("today_step", Context.MODE_PRIVATE);
        sensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int counter = (int) event.values[0];
        String day = today();
        int base = counter;
        int before = 0;
        if (day.equals(sp.getString("day", null))) {
            base = sp.getInt("base", counter);
            before = sp.getInt("before", 0);
            int last = sp.getInt("last", counter);
            if (counter < last) {
                before += last - base;
                base = 0;
            }
        }
        sp.edit().putString("day", day).putInt("base", base).putInt("before", before)
                .putInt("last", counter).putInt("steps", before + counter - base).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
