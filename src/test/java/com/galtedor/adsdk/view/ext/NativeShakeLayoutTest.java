package com.galtedor.adsdk.view.ext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.galtedor.adsdk.nativ.NativeAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.feed.RecordingInteractionListener;
import adconfig.TypeInfo;

/** A shake of the device over a shown shake ad clicks the ad; an ad without shake interaction blocks it. */
@RunWith(RobolectricTestRunner.class)
public class NativeShakeLayoutTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private ShadowSensorManager shadowSensors;
    private Sensor accelerometer;
    private NativeShakeLayout layout;

    /** Shows a shake ad with the given shake speed in the config (0: none given). */
    private void show(boolean interactive, int speed) {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowSensors = shadowOf(sensors);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        NativeAdData ad = new NativeAdData(activity, null);
        // shake effect: the speed, lasting 50 ms; the ad takes interaction when the config says so
        ad.setInteractionEffect(new TypeInfo(3, speed, 50));
        ad.isInteractive = interactive;
        ad.setInteractionListener(new RecordingInteractionListener(events));
        layout = new NativeShakeLayout(activity);
        layout.setOnShakeCallBack(new NativeShakeLayout.OnShakeListener() {
            public void onShakeEnd(View v, float speed, float byX, float byY) { events.add("shake end"); }
            public void onShakeStart() { events.add("shake start"); }
        });
        layout.bindAd(ad);
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();
    }

    /** Moves the device by the amount on two axes and back, 80 ms apart. */
    private void shake(float amount) throws InterruptedException {
        for (float[] values : new float[][]{{0, 0, 0}, {amount, amount, 0}, {0, 0, 0}}) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
            Thread.sleep(80);
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(80));
        }
    }

    @Test
    public void aShakeClicksTheAd() throws InterruptedException {
        show(true, 80);
        shake(20);
        assertEquals(List.of("shake start", "shake end", "clicked"), events);
    }

    @Test
    public void anAdWithoutShakeInteractionIgnoresShakes() throws InterruptedException {
        show(false, 80);
        shake(20);
        assertEquals(List.of(), events);
    }

    /** Without a speed in the config the default 80 holds: a gentle move (about 70) is no shake. */
    @Test
    public void anAdWithoutASpeedTakesTheDefault() throws InterruptedException {
        show(true, 0);
        shake(4);
        assertEquals(List.of(), events);
    }

    /** A layout taken out of the window and put back, as in a recycled list, hears shakes again. */
    @Test
    public void aReattachedLayoutClicksOnAShake() throws InterruptedException {
        show(true, 80);
        activity.setContentView(new View(activity));
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();
        shake(20);
        assertEquals(List.of("shake start", "shake end", "clicked"), events);
    }
}
