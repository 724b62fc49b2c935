/*
 * Turns an uncaught Throwable into a crash report file and hands it off for upload. saveCrash
 * renders the whole cause chain to text and names the file by hashing that text. writeCrashFile
 * writes device, memory and app details plus the stack into a ".temp" file under the base dir's
 * "crash" folder, then renames it to the final name. zipAndUpload then runs on the shared
 * executor, zips the file into the "crash_zip" subfolder and passes both files to CrashUploader.
 * The lister methods let the startup pass find files left from earlier runs, and they skip
 * unfinished ".temp" writes.
 */
package app.crash;

import android.content.Context;
import android.text.TextUtils;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.CrashConfig;
import com.galtedor.adsdk.comm.HashUtil;
import com.galtedor.adsdk.comm.NetworkUtils;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.StorageUtil;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import threadpool.ExecutorPool;

public class CrashFileManager {
    /**
     * Built from the same expression as the tags in CrashHandler and CrashUploader, so all crash
     * logging shares one tag.
     */
    public static final String LOG_TAG = GaltedorSDK.logPrefix + "MhCrash";

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * 由堆栈内容生成文件名
     */
    public static String toSafeName(String data) {
        // An empty stack or a hashing failure yields "". Identical stacks hash to the same name,
        // so a crash that repeats maps to one file, and writeCrashFile then skips rewriting it.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            data = HashUtil.hash(data);
        } catch (Exception e) {
            return "";
        }
        return data;
    }

    /**
     * stack to string
     * 获取堆栈中所有的异常信息，包括cause
     */
    public static String stackTraceToString(Throwable throwable) {
        // The throwable must be non-null, because the first pass dereferences it; saveCrash checks
        // this through hasMessage.
        String errorInfo = null;
        PrintWriter pw = null;
        Writer writer = new StringWriter();
        pw = new PrintWriter(writer);
        Throwable cause = throwable;
        do {
            // Each pass prints the current throwable and then steps to its cause. A chain A caused
            // by B yields A's trace, which already includes B as "Caused by", followed by B's full
            // trace again.
            cause.printStackTrace(pw);
            cause = cause.getCause();
        } while (cause != null);
        // Read before closing; a StringWriter keeps its content after close, so the order only
        // matters for clarity.
        errorInfo = writer.toString();
        try {
            if (pw != null) {
                pw.close();
            }
            writer.close();
        } catch (Throwable t) {
        }
        return errorInfo;
    }

    /**
     * 获取 crash 文件
     */
    public static List<File> listCrashFiles(Context context) {
        // Returns null when the folder is missing, empty or unreadable, or on any exception.
        // Otherwise it returns a list that may still be empty.
        try {
            File crashFileDir = new File(StorageUtil.getBaseDir(context), "crash");
            if (crashFileDir.exists()) {
                File[] files = crashFileDir.listFiles();
                if (files != null && files.length > 0) {
                    List<File> list = new ArrayList<>();
                    for (File file : files) {
                        String fileName = file.getName();

                        AdLog.debug(LOG_TAG,"his name="+fileName);
                        // The crash_zip subfolder fails isFile and is left out. ".temp" files are
                        // still being written or were left half-written, and are skipped.
                        if (file.isFile() && !TextUtils.isEmpty(fileName) && !fileName.endsWith(".temp")) {
                            AdLog.debug(LOG_TAG,"add name="+fileName+"  length="+file.length());
                            list.add(file);
                        }
                    }
                    return list;
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static List<File> listZipFiles(Context context) {
        // Same null rules as listCrashFiles, but only for ".zip" files inside crash/crash_zip.
        try {
            File crashFileDir = new File(new File(StorageUtil.getBaseDir(context), "crash"),"crash_zip");
            if (crashFileDir.exists()) {
                File[] files = crashFileDir.listFiles();
                if (files != null && files.length > 0) {
                    List<File> list = new ArrayList<>();
                    for (File file : files) {
                        String fileName = file.getName();
                        AdLog.debug(LOG_TAG,"zip name="+fileName);
                        if (file.isFile() && !TextUtils.isEmpty(fileName) && fileName.endsWith(".zip")) {
                            AdLog.debug(LOG_TAG,"zip add name="+fileName);
                            list.add(file);
                        }
                    }
                    return list;
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }


    /**
     * 压缩zip 上传文件
     */
    public static void zipAndUpload(Context context,final File crashFile,final int immediate) {
        // The immediate flag passes through unchanged: saveCrash sends 1 and the CrashHandler
        // startup pass sends 0. When offline nothing is done, and the crash file stays for a later
        // pass. Every exception is swallowed.
        try {
            ExecutorPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (NetworkUtils.isOnline(context)) {
                            AdLog.debug(LOG_TAG,"network ok");
                            // For files from writeCrashFile this is crash/crash_zip. The zip is
                            // named "<crash name>.zip", and ZipUtil truncates any earlier zip with
                            // that name.
                            File zipFileDir = new File(crashFile.getParentFile(), "crash_zip");
                            File zipFile = new File(zipFileDir, crashFile.getName() + ".zip");
                            try {
                                if (!zipFileDir.exists()) {
                                    boolean b = zipFileDir.mkdirs();
                                    AdLog.debug(LOG_TAG,"zipFileDir result ="+b);
                                }
                                // False when the crash file is not a regular file, for example
                                // when it was already deleted after an earlier upload.
                                boolean isZip = ZipUtil.zipFile(crashFile.getAbsolutePath(), zipFile.getAbsolutePath());
                                AdLog.debug(LOG_TAG, "Zip file=" + isZip);
                                if(isZip) {
                                    CrashUploader.uploadCrashFile(context,zipFile,crashFile,immediate);
                                }else {
                                    AdLog.info(LOG_TAG, "Zip file= " + zipFile.getName()+"  not zip upload fail");
                                }
                            } catch (Exception e) {
                                AdLog.error(LOG_TAG, "upload File error",e);
                            }
                        }else {
                            AdLog.debug(LOG_TAG,"network is error");
                        }
                    }catch (Throwable e) {

                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Runs on the crashing thread from CrashHandler. It has three gates, in order: a non-empty
     * message, then SDK involvement or a started SDK, then upload enabled in config. For example,
     * a throwable with a null message stops at the first gate and saves nothing.
     */
    public static void saveCrash(Context context, Throwable e) {
        try {
            if (!hasMessage(e)) {
                AdLog.info(LOG_TAG, "mh no need handle");
                return;
            }
            String stack = stackTraceToString(e);
            if (!TextUtils.isEmpty(stack)) {
                // The trace must touch "com.galtedor" code. Once the SDK reports started, crashes
                // from any code are kept.
                boolean hasMhReport = stack.contains("com.galtedor");
                if (hasMhReport || GaltedorSDK.getInstance().isStarted()) {
                    AdLog.info(LOG_TAG,"has mh info ="+hasMhReport);
                    AdLog.info(LOG_TAG,"is mh init finish ="+GaltedorSDK.getInstance().isStarted());
                    // Refreshed before the check, so the upload switch reflects the latest stored
                    // config.
                    CrashConfig.refresh(context);
                    if (CrashConfig.isUploadEnabled(context)) {
                        AdLog.debug(LOG_TAG,"----save--file upload--");
                        String fileName = toSafeName(stack);
                        boolean saveResult = writeCrashFile(context, stack, fileName);
                        AdLog.debug(LOG_TAG,"----saveResult--"+fileName+"="+saveResult);
                        // True also when the same stack was saved earlier, so that older file is
                        // zipped and uploaded again with immediate=1.
                        if (saveResult) {
                            // Must rebuild exactly the path writeCrashFile used, namely the base
                            // dir plus "crash" plus the hashed name.
                            File file = new File(new File(StorageUtil.getBaseDir(context), "crash"), fileName);
                            zipAndUpload(context, file,1);
                        }
                    } else {
                        AdLog.debug(LOG_TAG,"----no need upload file--");
                    }
                }
            }else {
                AdLog.debug(LOG_TAG,"no crash content");
            }
        } catch (Throwable ex) {
        }
    }
    /**
     * has message
     */
    public static boolean hasMessage(Throwable e) {
        // Only a non-empty localized message counts. A throwable whose message is null or empty is
        // treated as nothing to handle.
        if (e == null) {
            return false;
        }
        String err = e.getLocalizedMessage();
        if (!TextUtils.isEmpty(err)) {
            return true;
        }
        return false;
    }

    /**
     * close
     */
    public static void closeQuietly(Closeable closeable) {
        // Accepts null; any failure while closing is swallowed.
        try {
            if (closeable != null)
                closeable.close();
        } catch (Exception e) {

        }
    }

    /**
     * 保存Crash 信息
     */
    public static boolean writeCrashFile(Context context, String crashStack, String fileName) {
        // Returns true when the final file exists afterwards, whether new or left from before. It
        // returns false for an empty stack, a lingering temp file, a failed create or rename, or
        // an exception. Writing to a temp name and renaming means listCrashFiles never picks up a
        // half-written report.
        if (TextUtils.isEmpty(crashStack)) {
            return false;
        }
        PrintWriter printWriter = null;
        try {
            File file = new File(StorageUtil.getBaseDir(context), "crash");
            if (!file.exists()) {
                boolean isDirSuccess = file.mkdirs();
                AdLog.debug(LOG_TAG,"dir exist result ="+isDirSuccess);
            }else {
                AdLog.debug(LOG_TAG,"dir exist");
            }
            File tempFile = new File(file, fileName + ".temp");
            File newFile = new File(file, fileName);
            // The same hash was already saved, so the file is reused and not rewritten.
            if (newFile.exists()) {
                AdLog.info(LOG_TAG, "exist old file =" + newFile.getName());
                return true;
            }else {
                // An existing temp file means another write is in progress or an earlier one was
                // interrupted. This call then returns false without writing anything.
                if (!tempFile.exists()) {
                    boolean createFile = tempFile.createNewFile();
                    if (!createFile) {
                        AdLog.info(LOG_TAG, "create file fail");
                        return false;
                    }
                    // FileWriter encodes with the platform default charset.
                    printWriter = new PrintWriter(new BufferedWriter(new FileWriter(tempFile)));
                    String deviceInfo = ReportBuilder.buildDeviceInfo(context);
                    String memoryInfo = ReportBuilder.buildMemoryInfo(context);
                    String appInfo = ReportBuilder.buildAppInfo(context);
                    printWriter.println(deviceInfo);
                    printWriter.println(memoryInfo);
                    printWriter.println(appInfo);
                    // These markers separate the header sections from the raw stack text.
                    printWriter.println("===begin===");
                    printWriter.println(crashStack);
                    printWriter.print("===end===");
                    // The rename happens while printWriter is still open. The buffered text
                    // reaches the renamed file when the finally block closes it, and that happens
                    // before saveCrash goes on to zip it.
                    boolean result = tempFile.renameTo(newFile);
                    AdLog.debug(LOG_TAG,"rename success="+result);
                    return result;
                }else{
                    AdLog.debug(LOG_TAG,"file exist="+fileName);
                }
            }
        } catch (Exception ex) {
        } finally {
            closeQuietly(printWriter);
        }
        return false;
    }
}
