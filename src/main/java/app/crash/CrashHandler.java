/*
 * Installs itself as the process-wide uncaught exception handler when crash monitoring is enabled
 * in config. Each crash is saved through CrashFileManager and then forwarded to the handler that
 * was installed before. Installing also schedules a one-shot task 20 ms later. That task uploads
 * up to four leftover crash files or, when there are none, deletes leftover zips. init must run
 * with a Context first, because the handler and the timer task read it from the shared instance.
 */
package app.crash;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.CrashConfig;
import app.permission.AdLog;
import app.permission.AdLog;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String LOG_TAG = GaltedorSDK.logPrefix + "MhCrash";

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Lazily created singleton without synchronization; concurrent first calls could build two
     * instances.
     */
    public static CrashHandler instance;

    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public static Context getContext(CrashHandler crashHandler) {
        return crashHandler.context;
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        AdLog.debug(LOG_TAG,"init");
        try {
            // Stored even when null; a later crash then reaches saveCrash with a null context.
            this.context = context;
            if ( context == null) {
                AdLog.debug(LOG_TAG, "cr context is null not match");
                return;
            }
            if (CrashConfig.isMonitorEnabled(context)) {
                AdLog.debug(LOG_TAG,"cr monitor exe");
                // The previous handler is kept so crashes still reach it. When init is called
                // again after installing, the previous handler equals this, and the method returns
                // without scheduling a second upload pass.
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                if (defaultHandler == this) {
                    AdLog.debug(LOG_TAG,"cr Default Handler equal this");
                    return;
                }
                AdLog.debug(LOG_TAG,"set Exception Handler");
                Thread.setDefaultUncaughtExceptionHandler(this);
                scheduleUploadTask();
            }else {
                AdLog.debug(LOG_TAG,"cr not exe");
            }
        } catch (Exception e) {

        }
    }

    public final void scheduleUploadTask() {
        try {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        AdLog.debug(LOG_TAG,"TimerTask=="+ Thread.currentThread().getName());
                        // Reads the context from the shared instance, so it reflects whatever init
                        // stored last.
                        List<File> li = CrashFileManager.listCrashFiles(getContext(CrashHandler.this));
                        if (li != null && li.size() > 0) {
                            if (CrashConfig.isUploadEnabled(getContext(CrashHandler.this))) {
                                AdLog.info(LOG_TAG,"cs upload");
                                int count = 0;
                                for (File f : li) {
                                    // The check runs before each submit with count 0 to 3, so at
                                    // most four files are submitted. For example, with six crash
                                    // files the first four are zipped and the task returns.
                                    if (count > 3) {
                                        return;
                                    }
                                    CrashFileManager.zipAndUpload(getContext(CrashHandler.this), f,0);
                                    count++;
                                }
                            } else {
                                AdLog.info(LOG_TAG,"cs not need upload");
                            }
                        }else {
                            // Zips are cleared only when no unzipped crash file remains, meaning
                            // their sources were uploaded and deleted. If uploads are disabled
                            // while crash files exist, the zips stay.
                            List<File> files = CrashFileManager.listZipFiles(getContext(CrashHandler.this));
                            if (files != null && files.size() > 0) {
                                for (File file : files) {
                                    try {
                                        boolean result = file.delete();
                                        AdLog.debug(LOG_TAG, "delete " + file.getName() + " =" + result);
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    } catch (Throwable ex) {

                    }
                }
            };
            Timer timer = new Timer();
            // A delay of 20 ms runs the pass on the Timer's own thread, off the caller of init.
            timer.schedule(task, 20);
        } catch (Exception ex) {
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        AdLog.error(LOG_TAG,"------uncaughtException---start----",e);
        CrashFileManager.saveCrash(context, e);
        // Normally this handler is the current default, so forwarding happens whenever a previous
        // handler existed. When there was none, nothing is forwarded.
        if (defaultHandler != null && defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            AdLog.info(LOG_TAG,"------uncaughtException---exe----");
            defaultHandler.uncaughtException(t, e);
        }
        AdLog.info(LOG_TAG,"------uncaughtException---end----");
    }
}
