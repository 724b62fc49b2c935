/*
 * Watches activity lifecycle for the process and drives BannerAdLoader. init copies the banner
 * switch into isForeground and starts the loop. The registered callbacks count started activities,
 * record pause, resume and stop times and the most recently started activity, and tell
 * BannerAdLoader when the app resumes, first starts an activity or has none started.
 * registerLifecycle and init each run their body once, guarded by their own flag.
 */
package com.galtedor.adsdk.download;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import adconfig.SdkConfig2;

public class ForegroundTracker {

    /**
     * Set only after registration succeeded, so a call that threw can be retried.
     */
    public volatile boolean callbacksRegistered = false;
    /**
     * Holds SdkConfig2.isBannerEnabled() from init rather than visibility; it stays false until
     * init runs with a non-null config.
     */
    public boolean isForeground = false;
    /**
     * Started minus stopped activities, clamped at 0; only the lifecycle callbacks change it.
     */
    public int startedCount = 0;
    public volatile boolean initialized = false;

    public long resumeTimeMillis;
    public long stopTimeMillis;
    public long pauseTimeMillis;
    /**
     * Held weakly so a finished activity can be collected, after which getCurrentActivity returns
     * null.
     */
    public WeakReference<Activity> activityRef;


    public static class ForegroundTrackerHolder {
        public static final ForegroundTracker INSTANCE = new ForegroundTracker();
        public static ForegroundTracker getInstance(){
            return INSTANCE;
        }
    }

    public static ForegroundTracker getInstance(){
        return ForegroundTrackerHolder.getInstance();
    }

    public long getPauseTime() {
        return pauseTimeMillis;
    }

    public long getResumeTime() {
        return resumeTimeMillis;
    }

    public long getStopTime() {
        return stopTimeMillis;
    }


    public Activity getCurrentActivity() {
        Activity activity = null;
        try {
            if (activityRef != null) {
                activity = activityRef.get();
            }
        } catch (Exception e) {
        }
        return activity;
    }

    public String getCurrentActivityName() {
        String name = null;
        try {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    name = activity.getClass().getName();
                }
            }
        } catch (Throwable e) {
        }
        return name;
    }

    public void registerLifecycle(Application application) {
        try {
            // Returns without registering once an earlier call has succeeded.
            if (callbacksRegistered) {
                return;
            }
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                public void onActivityDestroyed(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                    ForegroundTracker.this.pauseTimeMillis = System.currentTimeMillis();
                }

                public void onActivityResumed(Activity activity) {
                    ForegroundTracker.this.resumeTimeMillis = System.currentTimeMillis();
                    // onAppResumed is sent on every resume while the banner flag is off; with it
                    // on, this callback only records the time.
                    if (!isForeground){
                        BannerAdLoader.getInstance().onAppResumed();
                    }
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                public void onActivityStarted(Activity activity) {
                    //开启activity 个数 +=1
                    startedCount++;

                    //判断 横幅开关打开
                    if (isForeground) {
                        //启动了第一个Activity 或者需要轮询
                        if (startedCount == 1 || BannerAdLoader.getInstance().shouldLoop()) {
                            BannerAdLoader.getInstance().startLoop(isForeground, true);
                        }
                    }
                    try {
                        //记录当前显示的 activity引用
                        activityRef = new WeakReference<>(activity);
                    } catch (Exception e) {
                    }
                }

                public void onActivityStopped(Activity activity) {
                    stopTimeMillis = System.currentTimeMillis();
                    //开启activity 个数 -=1
                    startedCount--;
                    // Covers a stop with no matching start, for example for an activity already
                    // started before the callbacks were registered.
                    if (startedCount < 0) {
                        //开启activity 个数 多了个统计进行=0
                        startedCount = 0;
                    }
                    //判断 横幅开关打开，后台activity <= 0
                    if (isForeground && startedCount <= 0) {
                        //说明切换到后台
                        try {
                            // With the flag on and no started activities left, the app is treated
                            // as gone to background; exceptions from the loader are swallowed.
                            BannerAdLoader.getInstance().onAppBackground();
                        }catch (Exception e){
                        }
                    }
                }
            });
            callbacksRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(SdkConfig2 f) {
        // initialized is set before startLoop, so a failure there still blocks later calls. A null
        // config leaves the flag false but still starts the loop.
        try {
            //1.判断容器已经初始化过了
            if (initialized) {
                return;
            }
            //2.赋值初始化成功
            initialized = true;
            if (f!=null){
                isForeground = f.isBannerEnabled();
            }
            BannerAdLoader.getInstance().startLoop(isForeground, false);

        } catch (Exception e) {
        }
    }

}
