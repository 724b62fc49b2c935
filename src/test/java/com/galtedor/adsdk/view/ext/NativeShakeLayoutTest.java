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

    private void shake(boolean interactive) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        NativeAdData ad = new NativeAdData(activity, null);
        // shake effect: speed 80, lasting 50 ms; the ad takes interaction when the config says so
        ad.setInteractionEffect(new TypeInfo(3, 80, 50));
        ad.isInteractive = interactive;
        ad.setInteractionListener(new RecordingInteractionListener(events));
        NativeShakeLayout layout = new NativeShakeLayout(activity);
        layout.setOnShakeCallBack(new NativeShakeLayout.OnShakeListener() {
            public void onShakeEnd(View v, float speed, float byX, float byY) { events.add("shake end"); }
            public void onShakeStart() { events.add("shake start"); }
        });
        layout.bindAd(ad);
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();
        for (float[] values : new float[][]{{0, 0, 0}, {20, 20, 0}, {0, 0, 0}}) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
            Thread.sleep(80);
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(80));
        }
    }

    @Test
    public void aShakeClicksTheAd() throws InterruptedException {
        shake(true);
        assertEquals(List.of("shake start", "shake end", "clicked"), events);
    }

    @Test
    public void anAdWithoutShakeInteractionIgnoresShakes() throws InterruptedException {
        shake(false);
        assertEquals(List.of(), events);
    }
}
