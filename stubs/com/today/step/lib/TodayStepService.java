/*
 * Binder queries read a per-day map that the sensor callback fills. Range queries build one JSON
 * object per day from an ISO start date. Days without events give zero, and a date that cannot be
 * parsed gives null.
 */
package com.today.step.lib;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the step counter library's service: counts the step detector's steps a day, in memory.
 */
public class TodayStepService extends Service implements SensorEventListener {

    private final Map<LocalDate, Integer> mSteps = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        mSteps.merge(LocalDate.now(), 1, Integer::sum);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ISportStepInterface.Stub() {
            @Override
            public int getCurrentTimeSportStep() {
                return mSteps.getOrDefault(LocalDate.now(), 0);
            }

            @Override
            public String getTodaySportStepArray() {
                return getTodaySportStepArrayByDate(LocalDate.now().toString());
            }

            @Override
            public String getTodaySportStepArrayByDate(String date) {
                return getTodaySportStepArrayByStartDateAndDays(date, 1);
            }

            @Override
            public String getTodaySportStepArrayByStartDateAndDays(String date, int days) {
                try {
                    LocalDate start = LocalDate.parse(date);
                    StringJoiner json = new StringJoiner(",", "[", "]");
                    for (int i = 0; i < days; i++) {
                        LocalDate day = start.plusDays(i);
                        json.add("{\"sportDate\":\"" + day + "\",\"stepNum\":" + mSteps.getOrDefault(day, 0) + "}");
                    }
                    return json.toString();
                } catch (DateTimeParseException e) {
                    return null;
                }
            }
        };
    }
}
