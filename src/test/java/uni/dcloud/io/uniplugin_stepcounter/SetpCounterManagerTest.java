/*
 * Checks that SetpCounterManager, a singleton, answers its step queries only after its
 * TodayStepService connection arrives, and then reports what that service counted. Robolectric
 * supplies a fake step detector sensor and routes the bind to an in-process service, and the page
 * records every global event name it fires. Before the main looper runs, the queries give -1 or
 * null. After the looper idles, a second initialize is made, and the test expects two
 * StepCounter_Ready events and step arrays built from seven detector events.
 */
package uni.dcloud.io.uniplugin_stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.taobao.weex.WXSDKInstance;
import com.today.step.lib.TodayStepService;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SetpCounterManagerTest {

    @Test
    public void pageInitializesThenQueriesSteps() {
        Application app = RuntimeEnvironment.getApplication();
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE));
        sensors.addSensor(detector);
        // setupService runs onCreate on this instance, which registers it as the detector's
        // listener, so later sensor events reach the same service whose binder every bind returns.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                Robolectric.setupService(TodayStepService.class).onBind(null));
        List<String> events = new ArrayList<>();
        // The stub's fireGlobalEventCallback does nothing, so this subclass keeps the event names
        // for the assertion below.
        WXSDKInstance page = new WXSDKInstance(Robolectric.setupActivity(Activity.class)) {
            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                events.add(eventName);
            }
        };
        SetpCounterManager manager = SetpCounterManager.getInstance();
        String today = LocalDate.now().toString();

        manager.initialize(page);
        // The bind's connection callback is still queued on the main looper, so the manager has no
        // service yet and every query gives its fallback.
        assertEquals(-1, manager.getCurrentTimeSportStep());
        assertNull(manager.getTodaySportStepArray());
        assertNull(manager.getTodaySportStepArrayByDate(today));
        assertNull(manager.getTodaySportStepArrayByStartDateAndDays(today, 1));
        // the start, and the bind
        assertEquals(2, shadowOf(app).getAllStartedServices().size());
        // Running the main looper delivers the queued service connection to the manager.
        shadowOf(Looper.getMainLooper()).idle();
        manager.initialize(page);
        assertEquals(List.of("StepCounter_Ready", "StepCounter_Ready"), events);

        for (int i = 0; i < 7; i++) {
            // Each event adds one to today's entry in the service, so seven events give 7.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[] {1}).build(), detector);
        }
        assertEquals(7, manager.getCurrentTimeSportStep());
        String day = "{\"sportDate\":\"%s\",\"stepNum\":%d}";
        assertEquals(String.format("[" + day + "]", today, 7), manager.getTodaySportStepArray());
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Yesterday has no entry and reads 0, and today reads 7, in start-date order.
        assertEquals(String.format("[" + day + "," + day + "]", yesterday, 0, today, 7),
                manager.getTodaySportStepArrayByStartDateAndDays(yesterday, 2));
        assertEquals(String.format("[" + day + "]", yesterday, 0), manager.getTodaySportStepArrayByDate(yesterday));
        // The date is not ISO yyyy-MM-dd, so LocalDate.parse fails and the service returns null.
        assertNull(manager.getTodaySportStepArrayByDate("12/12/2026"));
    }
}
