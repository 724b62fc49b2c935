package shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import b7.ShakeListener;
import core.SdkContext;

/**
 * The iQiyi SDK's one shake detector: while listeners are registered it reads the accelerometer,
 * and count readings above the threshold (m/s² beyond gravity) within interval ms make a shake,
 * told to every registered listener on the main thread.
 */
public final class ShakeManager implements SensorEventListener {

    private static final int DEFAULT_THRESHOLD = 13;
    private static final int DEFAULT_INTERVAL = 1000;
    private static final int DEFAULT_COUNT = 2;
    private static final ShakeManager INSTANCE = new ShakeManager();

    private final List<ShakeListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int threshold = DEFAULT_THRESHOLD;
    private int interval = DEFAULT_INTERVAL;
    private int count = DEFAULT_COUNT;
    private int hits;
    private long firstHitTime;
    private SensorManager sensorManager;

    private ShakeManager() {
    }

    public static ShakeManager getInstance() {
        return INSTANCE;
    }

    /** Values of 0 or less keep the default. */
    public synchronized void setParams(int threshold, int interval, int count) {
        this.threshold = threshold > 0 ? threshold : DEFAULT_THRESHOLD;
        this.interval = interval > 0 ? interval : DEFAULT_INTERVAL;
        this.count = count > 0 ? count : DEFAULT_COUNT;
        hits = 0;
    }

    public synchronized void setDefaultParams() {
        setParams(0, 0, 0);
    }

    public synchronized void register(ShakeListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (sensorManager == null) {
            sensorManager = (SensorManager) SdkContext.getContext().getSystemService(Context.SENSOR_SERVICE);
            Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer == null) {
                sensorManager = null;
                return;
            }
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public synchronized void unregister(ShakeListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
            hits = 0;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        synchronized (this) {
            if (force < threshold) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            if (hits == 0 || now - firstHitTime > interval) {
                hits = 0;
                firstHitTime = now;
            }
            if (++hits < count) {
                return;
            }
            hits = 0;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ShakeListener listener : listeners) {
                    listener.onShakeTriggered();
                }
            }
        });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
