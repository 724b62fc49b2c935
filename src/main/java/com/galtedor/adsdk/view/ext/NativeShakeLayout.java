/*
 * Shows a shake prompt for a native ad and turns accelerometer readings into shake gestures that
 * click the bound ad. bindAd stores the ad and uses its interaction settings to set a speed
 * threshold and a window length, or to block shaking. Visibility changes start or stop the icon
 * animation and register or unregister the sensor listener. The inner listener compares each
 * reading with the previous one and opens a shake window when the rate of change reaches the
 * threshold. It records samples while the window runs, closes the window with an averaged speed,
 * and passes a shake that clears every check to the callback and notifyAdShake.
 */
package com.galtedor.adsdk.view.ext;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import app.permission.AdLog;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.FastClickChecker;
import com.galtedor.adsdk.nativ.NativeAdData;
import com.galtedor.adsdk.view.imageview.ShakeImageView;

import java.util.ArrayList;

import adconfig.Size2;
import adconfig.Transform;

/**
 * All shake state sits in fields of the outer object, which the inner listener reads and writes
 * directly, including the last readings, lastEventTime, shakeRecords and the peak fields.
 */
public class NativeShakeLayout extends LinearLayout {
    public static final int DEFAULT_DURATION = 500;
    public static final int DEFAULT_SPEED = 80;
    public static final int MIN_DURATION = 50;
    public static final int MIN_SPEED = 15;
    public static final String TAG = GaltedorSDK.logPrefix + "yao";
    /**
     * Ad that a completed shake clicks; it is null before bindAd and after release, and
     * notifyAdShake then does nothing.
     */
    public NativeAdData adData;
    /**
     * When true, notifyAdShake clicks even while the ad reports that it is downloading; it is set
     * through setDownloadingSLDSimulatorClick.
     */
    public boolean downloadingSimulator;
    /**
     * Previous accelerometer reading per axis, against which each event's deltas are taken; all
     * three start at 0, so the first event's delta is the whole reading.
     */
    public float lastX;
    public float lastY;
    public float lastZ;
    /**
     * Consulted once per shake end that has passed the earlier checks; when isFastClick returns
     * true the shake is dropped.
     */
    public FastClickChecker shakeChecker;
    /**
     * When true, the listener is not registered and the start callback is skipped; it is set by
     * bindAd for ads without the shake effect, or from the ad's blockShakeEvent flag.
     */
    public boolean shakeBlocked;
    public OnShakeListener shakeCallback;
    public long shakeStartTime;
    /**
     * Threshold for the per-second rate of change, used both to open a window and to judge the
     * closing average; it is at least 15 after setShakeParams.
     */
    public int shakeSpeed;
    /**
     * Window length in milliseconds: a window closes on the first event more than this long after
     * it opened, and a new one cannot open sooner.
     */
    public int shakeDurationTime;
    public Sensor sensor;
    public SensorManager sensorManager;
    /**
     * Samples of the current window; the list is cleared only when a window closes.
     */
    public ArrayList<Transform> shakeRecords;
    public ShakeSensorListener sensorListener;
    /**
     * Highest valid speed seen in the current window and the reading taken with it, kept by
     * setShakePeak and updateShakePeak.
     */
    public float shakeX;
    public float shakeY;
    public float shakeZ;
    public float shakePeakSpeed;
    /**
     * Wall-clock time of the previous sensor event; it starts at 0, so the first interval measured
     * is the whole current time.
     */
    public long lastEventTime;
    public ShakeImageView shakeImageView;
    public int lastVisibility;
    /**
     * Starts true; a shake that ends while the window lacks focus is dropped.
     */
    public boolean windowFocused;

    /**
     * The four constructors set the same defaults before initView, so a new field default must be
     * added to each of them.
     */
    public NativeShakeLayout(Context context) {
        super(context);
        this.sensor = null;
        this.shakeStartTime = 0L;
        this.lastEventTime = 0L;
        this.shakeBlocked = false;
        this.downloadingSimulator = false;
        this.shakeSpeed = 80;
        this.shakeDurationTime = 500;
        this.shakeRecords = new ArrayList();
        this.shakeX = 0.0F;
        this.shakeY = 0.0F;
        this.shakeZ = 0.0F;
        this.shakePeakSpeed = 0.0F;
        this.shakeChecker = new FastClickChecker();
        this.lastVisibility = -1;
        this.windowFocused = true;
        // initView runs last because it creates sensorListener, an inner instance that uses the
        // fields set above.
        this.initView(context);
    }

    public NativeShakeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.sensor = null;
        this.shakeStartTime = 0L;
        this.lastEventTime = 0L;
        this.shakeBlocked = false;
        this.downloadingSimulator = false;
        this.shakeSpeed = 80;
        this.shakeDurationTime = 500;
        this.shakeRecords = new ArrayList();
        this.shakeX = 0.0F;
        this.shakeY = 0.0F;
        this.shakeZ = 0.0F;
        this.shakePeakSpeed = 0.0F;
        this.shakeChecker = new FastClickChecker();
        this.lastVisibility = -1;
        this.windowFocused = true;
        this.initView(context);
    }

    public NativeShakeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.sensor = null;
        this.shakeStartTime = 0L;
        this.lastEventTime = 0L;
        this.shakeBlocked = false;
        this.downloadingSimulator = false;
        this.shakeSpeed = 80;
        this.shakeDurationTime = 500;
        this.shakeRecords = new ArrayList();
        this.shakeX = 0.0F;
        this.shakeY = 0.0F;
        this.shakeZ = 0.0F;
        this.shakePeakSpeed = 0.0F;
        this.shakeChecker = new FastClickChecker();
        this.lastVisibility = -1;
        this.windowFocused = true;
        this.initView(context);
    }

    @RequiresApi(api = 21)
    public NativeShakeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.sensor = null;
        this.shakeStartTime = 0L;
        this.lastEventTime = 0L;
        this.shakeBlocked = false;
        this.downloadingSimulator = false;
        this.shakeSpeed = 80;
        this.shakeDurationTime = 500;
        this.shakeRecords = new ArrayList();
        this.shakeX = 0.0F;
        this.shakeY = 0.0F;
        this.shakeZ = 0.0F;
        this.shakePeakSpeed = 0.0F;
        this.shakeChecker = new FastClickChecker();
        this.lastVisibility = -1;
        this.windowFocused = true;
        this.initView(context);
    }

    public void setOnShakeCallBack(OnShakeListener listener) {
        this.shakeCallback = listener;
    }

    /**
     * Checked at shake end, so that a view with no on-screen area is not clicked; both the width
     * and the height must be nonzero.
     */
    public final boolean isViewInVisibleRect() {
        Rect visibleRect = new Rect();
        boolean isVisible = this.getGlobalVisibleRect(visibleRect) && visibleRect.width() > 0 && visibleRect.height() > 0;
        if (isVisible) {
            AdLog.debug(TAG, "View in visible rect=" + visibleRect);
        } else {
            AdLog.warn(TAG, "View not in visible rect=" + visibleRect);
        }
        return isVisible;
    }

    /**
     * Inflates the shake prompt into this layout, where startShakeAnim later finds the icon, and
     * fetches the SensorManager; the listener is created here but not registered.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mh_native_item_shake_view, this, true);
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensorListener = new ShakeSensorListener();
    }

    /**
     * Clicks the bound ad with the given values. Without the simulator flag a downloading ad is
     * skipped; with it, only a null ad is skipped. Exceptions from the ad are printed and
     * swallowed, so they never reach the sensor callback.
     */
    public final void notifyAdShake(float shakeSpeed, float byX, float byY) {
        try {
            if (this.downloadingSimulator) {
                if (this.adData == null) {
                    return;
                }
            } else if (this.adData == null || this.adData.isDownloading()) {
                return;
            }

            this.adData.performShakeClick(this, shakeSpeed, byX, byY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Averages the ratio field of the recorded samples and leaves out those above the threshold,
     * such as an infinite speed. Example: ratios 90, 120 and infinity give count 1 and (90 + 120)
     * / 2 = 105. With no records it returns 0.
     */
    private float getAvgSpeed() {
        float avgSpeed = 0.0F;
        int size = this.shakeRecords.size();
        if (size > 0) {
            int count = 0;
            for (int i = 0; i < size; ++i) {
                Transform shakeSpeed = this.shakeRecords.get(i);
                float speed = shakeSpeed.ratio;
                if (speed > 2.14748365E9F) {
                    ++count;
                    AdLog.warn(TAG, "----Infinity--------" + i);
                } else {
                    avgSpeed += speed;
                }
            }
            avgSpeed /= (float) (size - count);
        }
        return avgSpeed;
    }

    /**
     * Averages offsetX, offsetY and offsetZ over the same samples that getAvgSpeed keeps; if none
     * are left, all three stay 0. Example: x offsets of 2 and 4 from two valid samples give 3.
     */
    private float[] getSpeedXyz() {
        float[] speedXyz = new float[3];
        int size = this.shakeRecords.size();
        float x = 0.0F;
        float y = 0.0F;
        float z = 0.0F;
        if (size > 0) {
            int count = 0;

            for (int i = 0; i < size; ++i) {
                Transform shakeSpeed = this.shakeRecords.get(i);
                float speed = shakeSpeed.ratio;
                if (speed > 2.14748365E9F) {
                    ++count;
                    AdLog.warn(TAG, "----Infinity--------" + i);
                } else {
                    x += shakeSpeed.offsetX;
                    y += shakeSpeed.offsetY;
                    z += shakeSpeed.offsetZ;
                }
            }

            size -= count;
            if (size > 0) {
                speedXyz[0] = x / (float) size;
                speedXyz[1] = y / (float) size;
                speedXyz[2] = z / (float) size;
            }
        }
        return speedXyz;
    }

    /**
     * Sets the peak to this sample unconditionally and is used when a window opens; the second,
     * third and fourth arguments go to shakeX, shakeY and shakeZ in that order, and the last
     * argument is not used.
     */
    public final void setShakePeak(float shakeSpeed, float byZ, float byY, float start, float end) {
        this.shakePeakSpeed = shakeSpeed;
        this.shakeX = byZ;
        this.shakeY = byY;
        this.shakeZ = start;
    }

    /**
     * Replaces the peak only with a higher speed that is below the threshold, so an infinite speed
     * never becomes the peak.
     */
    public final void updateShakePeak(float shakeSpeed, float byZ, float byY, float start, float end) {
        if (shakeSpeed > this.shakePeakSpeed && shakeSpeed < 2.14748365E9F) {
            this.shakePeakSpeed = shakeSpeed;
            this.shakeX = byZ;
            this.shakeY = byY;
            this.shakeZ = start;
        }

    }

    /**
     * Speeds above the threshold, positive infinity included, are invalid; NaN returns true
     * because the comparison is false, but NaN then fails the listener's threshold check.
     */
    public final boolean isSpeedValid(double currentSpeed) {
        return !(currentSpeed > 2.147483647E9D);
    }

    /**
     * Net rule: a speed of 0 (also a null shakeInfo) takes the default 80, any other below 15 ends
     * as 15. A duration of 0 takes 500, any other below 50 ends as 50. A null shakeInfo leaves
     * shakeBlocked unchanged.
     */
    private void setShakeParams(Size2 shakeInfo) {
        int shakeSpeed = 0;
        int shakeDurationTime = 0;

        if (shakeInfo != null) {
            // blockShakeEvent is copied only here, so a later bindAd with a non-blocking config
            // clears an earlier block.
            this.shakeBlocked = shakeInfo.blockShakeEvent;
            shakeSpeed = shakeInfo.shakeSpeed;
            shakeDurationTime = shakeInfo.shakeDurationTime;
            AdLog.debug(TAG, "setShakeParams MhShakeInfo  shakeSpeed== " + shakeSpeed + "    shakeDurationTime==" + shakeDurationTime + " isBlockShakeEvent=" + this.shakeBlocked);
        }

        if (shakeSpeed == 0) {
            shakeSpeed = 80;
            AdLog.debug(TAG, "setShakeParams MhShakeInfo  shakeSpeed== 0    set def==" + shakeSpeed);
        }

        if (shakeDurationTime == 0) {
            shakeDurationTime = 500;
            AdLog.debug(TAG, "setShakeParams MhShakeInfo  shakeDurationTime== 0    set def==" + shakeDurationTime);
        }

        if (shakeSpeed < 15) {
            this.shakeSpeed = 15;
            AdLog.debug(TAG, "setShakeParams MhShakeInfo  shakeSpeed< 15    set def==" + this.shakeSpeed);
        } else {
            this.shakeSpeed = shakeSpeed;
            AdLog.debug(TAG, "setShakeParams MhShakeInfo  use  net " + 15);
        }

        if (shakeDurationTime < 50) {
            this.shakeDurationTime = 50;
            AdLog.debug(TAG, "setShakeParams  " + shakeDurationTime + "  <== min value" + 50 + "    use shakeDurationTime==" + this.shakeDurationTime);
        } else {
            this.shakeDurationTime = shakeDurationTime;
            AdLog.debug(TAG, "setShakeParams MhShakeInfo  use  net=" + this.shakeDurationTime);
        }

        // Blocking unregisters at once; an unblocked config does not register here, and
        // registration waits for the next visible state.
        if (this.shakeBlocked) {
            AdLog.warn(TAG, "isBlockShakeEvent shake");
            this.unregisterSensorManager();
        }

    }

    @Keep
    public void bindAd(NativeAdData nativeAdData) {
        this.adData = nativeAdData;
        AdLog.debug(TAG, "bindAd");
        if (nativeAdData != null && nativeAdData.isShakeInterfaceEffect()) {
            Size2 shakeInfo = nativeAdData.getInteractionSize();
            this.setShakeParams(shakeInfo);
        } else {
            this.shakeBlocked = true;
            this.unregisterSensorManager();
        }

    }

    @Keep
    public void setDownloadingSLDSimulatorClick(boolean isClick) {
        this.downloadingSimulator = isClick;
    }

    /**
     * Detaching stops sensor callbacks so none reach a view no longer in a window; the visibility
     * is forgotten, so the view's next attach registers them again.
     */
    @Override
    public void onDetachedFromWindow() {
        AdLog.debug(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        this.unregisterSensorManager();
        this.lastVisibility = -1;
    }

    /**
     * Acts only when the value differs from the previous call. lastVisibility starts at -1, as it
     * is again after a detach, so the first call always acts. The values are View.VISIBLE (0),
     * INVISIBLE (4) and GONE (8).
     */
    public final void handleVisibility(int visibility) {
        AdLog.debug(TAG, "------onVisibilityChanged------------" + visibility);
        if (visibility != this.lastVisibility && visibility == 0) {
            AdLog.debug(TAG, "------onVisibilityChanged------VISIBLE------" + visibility);
            this.startShakeAnim();
            this.registerSensorManager();
        } else if (visibility != this.lastVisibility && visibility == 4) {
            AdLog.debug(TAG, "------onVisibilityChanged------INVISIBLE------" + visibility);
            this.stopShakeAnim();
            this.unregisterSensorManager();
        } else if (visibility != this.lastVisibility && visibility == 8) {
            AdLog.debug(TAG, "------onVisibilityChanged------GONE------" + visibility);
            this.stopShakeAnim();
            this.unregisterSensorManager();
        } else {
            AdLog.warn(TAG, "onVisibilityChanged ignore");
        }

        this.lastVisibility = visibility;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        AdLog.debug(TAG, "------changedView=" + changedView + "  this=" + this);
        // An ancestor turning visible (0) does not start the sensor while this view itself is
        // hidden.
        if (changedView != this && visibility == 0) {
            if (this.getVisibility() != 0) {
                AdLog.warn(TAG, "------DecorView visible  this invisible ignore---");
                return;
            }

            AdLog.debug(TAG, "------DecorView visible and this view visible----");
        }

        int realVisibility = visibility;
        // 父视图的非可见状态统一映射为 INVISIBLE 或 GONE
        if (changedView != this && visibility != 0) {
            realVisibility = 4;
            if (visibility == 8) {
                realVisibility = 8;
            }
        }

        this.handleVisibility(realVisibility);

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        AdLog.debug(TAG, "onWindowFocusChanged hasFocus=" + hasWindowFocus);
        this.windowFocused = hasWindowFocus;
    }

    @Keep
    public void registerSensorManager() {
        this.unregisterSensorManager();
        if (this.sensorManager != null && this.sensor == null) {
            this.sensor = this.sensorManager.getDefaultSensor(1);
        }

        if (this.sensorManager != null) {
            if (!this.shakeBlocked) {
                try {
                    AdLog.debug(TAG, "------registerListener------------");
                    this.sensorManager.registerListener(this.sensorListener, this.sensor, SensorManager.SENSOR_DELAY_NORMAL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AdLog.warn(TAG, "------block event------------");
            }
        }

    }

    @Keep
    public void unregisterSensorManager() {
        try {
            if (this.sensorManager != null) {
                AdLog.debug(TAG, "------unregisterSensorManager------------");
                this.sensorManager.unregisterListener(this.sensorListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Keep
    public void startShakeAnim() {
        if (this.shakeImageView == null) {
            this.shakeImageView = (ShakeImageView) this.findViewById(R.id.mh_shake_center_icon);
        }

        if (this.shakeImageView != null) {
            this.shakeImageView.startShakeAnim();
        }

    }

    @Keep
    public void stopShakeAnim() {
        if (this.shakeImageView == null) {
            this.shakeImageView = (ShakeImageView) this.findViewById(R.id.mh_shake_center_icon);
        }

        if (this.shakeImageView != null) {
            this.shakeImageView.stopShakeAnim();
        }

    }

    @Keep
    public void release() {
        if (this.shakeImageView != null) {
            this.shakeImageView.stopShakeAnim();
        }

        this.unregisterSensorManager();
        this.adData = null;
    }

    /**
     * onShakeStart fires when a window opens; onShakeEnd fires only for a shake that passes every
     * check, right before the ad is clicked.
     */
    public interface OnShakeListener {
        void onShakeEnd(View v, float speed, float byX, float byY);

        void onShakeStart();
    }

    /**
     * Holds the shake state machine: shakeReady true means waiting for a start, and false means a
     * window has been open since lastShakeStart.
     */
    public class ShakeSensorListener implements SensorEventListener {
        public long lastShakeStart = 0L;
        public boolean shakeReady = true;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only accelerometer events are used.
            if (event.sensor.getType() == 1) {
                long difTime;
                float[] xyzAxisValues = event.values;
                if (xyzAxisValues != null && xyzAxisValues.length >= 3) {
                    float xAxisValue = xyzAxisValues[0];
                    float yAxisValue = xyzAxisValues[1];
                    float axisZValue = xyzAxisValues[2];
                    float deltaX = xAxisValue - lastX;
                    float deltaY = yAxisValue - lastY;
                    float deltaZ = axisZValue - lastZ;
                    lastX = xAxisValue;
                    lastY = yAxisValue;
                    lastZ = axisZValue;
                    long eventTime = System.currentTimeMillis();
                    difTime = eventTime - lastEventTime;
                    lastEventTime = eventTime;

                    // Speed is the length of the change between consecutive readings, scaled to
                    // per second. Example: deltas of 3, 4 and 0 over 50 ms give 5 * 1000 / 50 =
                    // 100, which passes the default 80. A difTime of 0 makes the speed infinite or
                    // NaN.
                    double currentSpeed;

                    // 计算加速度变化速率（每秒）
                    currentSpeed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) * 1000 / difTime;


                    // Opening a window needs a valid speed at or above the threshold, no open
                    // window, and more than shakeDurationTime since the last start. The first
                    // sample is recorded and the peak reset. When blocked, the start callback is
                    // skipped but the window still opens.
                    if (currentSpeed >= shakeSpeed && isSpeedValid(currentSpeed) && System.currentTimeMillis() - this.lastShakeStart > shakeDurationTime && shakeReady) {

                        setShakePeak((float) currentSpeed, xAxisValue, yAxisValue, axisZValue, difTime);

                        shakeRecords.add(new Transform((float) currentSpeed, xAxisValue, yAxisValue, axisZValue, difTime));

                        AdLog.debug(TAG, "shakeStart speed=" + currentSpeed + " x=" + xAxisValue + " y=" + yAxisValue + " z=" + axisZValue);

                        if (!shakeBlocked && shakeCallback != null) {
                            shakeCallback.onShakeStart();
                        }
                        this.lastShakeStart = System.currentTimeMillis();
                        shakeReady = false;
                        return;
                    }

                    // Closes the window on the first event more than shakeDurationTime after it
                    // opened, whatever that event's speed. The event is added only if fewer than 3
                    // samples were kept.
                    if (lastShakeStart != 0 && System.currentTimeMillis() - this.lastShakeStart > shakeDurationTime && !shakeReady) {
                        shakeReady = true;

                        if (shakeRecords.size() < 3) {
                            shakeRecords.add(new Transform((float) currentSpeed, xAxisValue, yAxisValue, axisZValue, difTime));
                        }

                        AdLog.debug(TAG, "update speed=" + currentSpeed + " x=" + xAxisValue + " y=" + yAxisValue + " z=" + axisZValue);

                        updateShakePeak((float) currentSpeed, xAxisValue, yAxisValue, axisZValue, difTime);

                        double avg = getAvgSpeed();
                        AdLog.debug(TAG, "shakeEnd  shakeDurationTime== " + shakeDurationTime + "    shakeSpeed==" + avg + "   avg==" + avg + "   " + "timeInterval==" + difTime);

                        // The window is dropped unless the average reaches the threshold, and a
                        // NaN average fails too. The checks then run in order: focus, block, fast
                        // shake, on-screen. isFastClick is consulted only once focus and block
                        // pass.
                        if (!(avg >= shakeSpeed)) {
                            AdLog.warn(TAG, "shake shake speed low  ignore");
                        } else if (!windowFocused) {
                            AdLog.warn(TAG, "shakeEnd  invisible  ignore");
                        } else if (shakeBlocked) {
                            AdLog.warn(TAG, "shakeEnd  ext  ignore");
                        } else {
                            AdLog.debug(TAG, "shakeEnd");
                            if (shakeChecker.isFastClick()) {
                                AdLog.warn(TAG, "shakeEnd  fast shake  ignore");
                            } else if (!isViewInVisibleRect()) {
                                AdLog.warn(TAG, "shakeEnd  end shake  not in visible rect ignore");
                            } else {
                                // The three axis averages are passed as the callback's speed, byX
                                // and byY in that order, and the ad is clicked only when a
                                // callback is set.
                                float[] vector = getSpeedXyz();

                                if (shakeCallback != null) {
                                    AdLog.warn(TAG, "shakeEnd speed=" + vector[0] + " x=" + vector[1] + " y=" + yAxisValue + " z=" + vector[2]);
                                    shakeCallback.onShakeEnd(NativeShakeLayout.this, vector[0], vector[1], vector[2]);
                                    notifyAdShake(vector[0], vector[1], vector[2]);
                                }
                            }
                        }

                        // Records are cleared on every close, whether the shake passed or was
                        // dropped, so the next window starts empty.
                        shakeRecords.clear();
                        return;
                    }

                    // 摇动时长未超过设定值时，记录数据并更新峰值
                    if (lastShakeStart != 0 && System.currentTimeMillis() - this.lastShakeStart < shakeDurationTime && !shakeReady) {
                        // Events inside the window add a sample and may raise the peak. An event
                        // exactly shakeDurationTime after the start matches none of the three
                        // branches and is skipped.
                        updateShakePeak((float) currentSpeed, xAxisValue, yAxisValue, axisZValue, difTime);
                        shakeRecords.add(new Transform((float) currentSpeed, xAxisValue, yAxisValue, axisZValue, difTime));
                        AdLog.debug(TAG, "speed == speed=" + currentSpeed + " x=" + xAxisValue + " y=" + yAxisValue + " z=" + axisZValue);
                    }

                }

            }
        }

        /**
         * Accuracy changes are ignored.
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
