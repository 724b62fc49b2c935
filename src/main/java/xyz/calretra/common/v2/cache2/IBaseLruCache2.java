/*
 * Maps each URL to a cache file named from the URL's MD5 hash inside a directory chosen by the
 * subclass. It hands existing files to callers at once and otherwise queues their callbacks and
 * starts one download task per URL on the shared thread pool. cacheTaskHolder records in-flight
 * tasks and callbackHolder records waiting callbacks, both keyed by the MD5 of the URL. While a
 * key stays in cacheTaskHolder, later requests for that URL only add callbacks; callbackResource
 * or callbackResourceInputStream drains them, and removeCacheTask ends the in-flight state.
 * releaseCacheDirMemory schedules a CacheResDelTask that trims the temporary directory by age and
 * then by size.
 */
package xyz.calretra.common.v2.cache2;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.calretra.common.v2.cache.LruCacheModel;
import xyz.calretra.common.v2.encrypt.impl.MD5Util;
import xyz.calretra.common.v2.persistent.file.FileUtils;
import xyz.calretra.common.v2.thread.pool.ScopeThreadPoolManager;
import xyz.calretra.common.v2.tool.date.DateUtil;
import xyz.calretra.common.v2.tool.str.StringUtil;

/**
 * 基于LRU缓存策略管理缓存资源的公共基础类
 * 包含：
 * 1、计算缓存存储的md5散列值
 * 2、创建缓存文件夹
 * 3、多个相同url的缓存统一下载到本地或者内存，多个callback的回调
 * 4、清理过期或者超过最大缓存限制的文件
 */
public abstract class IBaseLruCache2 implements IResourceLruCache2 {
    /**
     * Factor from megabytes to bytes, 1024 * 1024 = 1,048,576; a maxCacheSizeM of 50 gives a limit
     * of 52,428,800 bytes.
     */
    private final long M2BYTE = 1024L * 1024;

    /**
     * Held across the whole of getCacheResource, so two callers for the same URL cannot both find
     * no task and both start a download.
     */
    protected final Object lock;
    private final long mMaxCacheSizeByte;
    /**
     * In-flight tasks keyed by the MD5 of the URL; every access synchronizes on this map itself.
     */
    private final Map<String, ResourceCacheTask<?>> cacheTaskHolder;
    /**
     * Callbacks waiting for a task key; delivery empties a list but leaves its key in the map.
     */
    private final Map<String, List<IResourceCacheCallback>> callbackHolder;


    public IBaseLruCache2(){
        lock = new Object();
        // maxCacheSizeM runs inside this constructor, before subclass field initializers, so its
        // result cannot come from subclass instance fields.
        mMaxCacheSizeByte = maxCacheSizeM() * M2BYTE;
        cacheTaskHolder = new HashMap<>();
        callbackHolder = new HashMap<>();
    }


    private void clearResource(Context context, File dir){
        // The deletion task runs on the pool thread, not on the caller's thread.
        CacheResDelTask cacheResDelTask = new CacheResDelTask(dir, mMaxCacheSizeByte);
        ScopeThreadPoolManager.getInstance().getOrCreateImplement(context.getApplicationContext()).executeResourceCacheTask(cacheResDelTask);
    }


    public abstract File getCacheDir(Context context, LruCacheModel cacheModel);


    /***
     * 判断缓存文件是否存在
     * @param url 加载的资源地址
     * @param cacheModel 缓存类型
     * @return 是否有缓存
     */
    private boolean hasCache(Context context, String url, LruCacheModel cacheModel) {
        // A null or missing directory counts as no cache.
        File cacheFolder = getCacheDir(context, cacheModel);
        if(cacheFolder != null && cacheFolder.exists()) {
            String fileName = getCacheFileName(url);
            return FileUtils.hasFile(cacheFolder, fileName);
        }
        return false;
    }

    public String getCacheTaskKey(String url){
        // The key hashes only the URL, with no suffix and no cache model, so requests for one URL
        // under different cache models share one task and one callback list.
        String cacheKey = MD5Util.md5(url);
        return cacheKey;
    }

    /***
     * 判断当前资源是否在缓存中
     * @param url 待缓存的URL
     * @return true 当前资源在缓存中，stop
     */
    private boolean isCaching(String url) {
        synchronized (cacheTaskHolder){
            String cacheTaskKey = getCacheTaskKey(url);
            boolean hasExist = cacheTaskHolder.containsKey(cacheTaskKey);
            return hasExist;
        }
    }

    /**
     * 记录当前缓存任务
     * @param cacheTaskKey 缓存ID
     * @param cacheTask 缓存任务
     */
    private void putCacheTask(String cacheTaskKey, ResourceCacheTask<?> cacheTask){
        synchronized (cacheTaskHolder){
            cacheTaskHolder.put(cacheTaskKey, cacheTask);
        }
    }

    /***
     * 由于一个缓存会把数据源保存在本地，或者内存中，所以一个url缓存请求有多个callback，每个callback都需要做回调
     * @param cacheTaskKey 资源的缓存ID
     * @param callback callback回调
     */
    private void saveResCallback(String cacheTaskKey, IResourceCacheCallback callback) {
        synchronized (callbackHolder){
            // The first callback for a key creates the list; the same callback added twice is
            // notified twice.
            List<IResourceCacheCallback> callbackList = callbackHolder.get(cacheTaskKey);
            if(callbackList == null) {
                callbackList = new ArrayList<>();
            }
            callbackList.add(callback);
            callbackHolder.put(cacheTaskKey, callbackList);
        }
    }


    /**
     * Builds the Runnable that fills cacheFile for url; it gets the key that indexes
     * cacheTaskHolder and callbackHolder.
     */
    public abstract ResourceCacheTask<?> getResourceCacheTask(String url, File cacheFile, String cacheTaskKey);

    /**
     * Megabytes; read once, in the constructor.
     */
    public abstract int maxCacheSizeM();


    /**
     * 下载资源到本地
     * @param context 上下文
     * @param url 文件地址
     * @param cacheModel 缓存类型
     */
    @Override
    public void cacheResource(Context context, String url, LruCacheModel cacheModel) {
        // An empty URL returns without starting a task or notifying anyone.
        if(TextUtils.isEmpty(url)) {
            return;
        }

        // 检查缓存是否存在，不存在进入下一步
        if(hasCache(context, url, cacheModel)) {
            return;
        }

        // 已在缓存队列中，无需重复下载
        if(isCaching(url)){
            return;
        }

        String fileName = getCacheFileName(url);
        File cacheDir = getCacheDir(context, cacheModel);
        // The task is registered only once a target directory exists.
        if(cacheDir == null) {
            return;
        }
        File file = new File(cacheDir, fileName);
        String cacheTaskKey = getCacheTaskKey(url);
        ResourceCacheTask<?> cacheTask = getResourceCacheTask(url, file, cacheTaskKey);
        // Registered before execution, so a request arriving while the task runs sees it as in
        // flight and only queues its callback.
        putCacheTask(cacheTaskKey, cacheTask);
        ScopeThreadPoolManager.getInstance().getOrCreateImplement(context.getApplicationContext()).executeResourceCacheTask(cacheTask);
    }

    /**
     * Takes a copy of the list and clears it under the lock, then notifies outside the lock, so
     * each callback is delivered once and callbacks run without holding callbackHolder.
     */
    public void callbackResource(String cacheTaskKey, File file){
        List<IResourceCacheCallback> callbackList = null;
        synchronized (callbackHolder){
            List<IResourceCacheCallback> callbacks = callbackHolder.get(cacheTaskKey);
            if(callbacks != null){
                callbackList = new ArrayList<>(callbacks);
                callbacks.clear();
            }
        }

        if(callbackList != null){
            for(IResourceCacheCallback callback : callbackList){
                if(callback != null) {
                    // A null file or one that does not exist on disk turns into onCacheException
                    // for every waiting callback.
                    if(file != null && file.exists()){
                        callback.onCacheFile(cacheTaskKey, file);
                    }else{
                        callback.onCacheException(cacheTaskKey);
                    }
                }
            }
        }
    }

    /**
     * Same draining as callbackResource, but success depends only on a non-null stream; every
     * callback gets the same InputStream instance and file.
     */
    public void callbackResourceInputStream(String cacheTaskKey, InputStream inputStream, File file){
        List<IResourceCacheCallback> callbackList = null;
        synchronized (callbackHolder){
            List<IResourceCacheCallback> callbacks = callbackHolder.get(cacheTaskKey);
            if(callbacks != null){
                callbackList = new ArrayList<>(callbacks);
                callbacks.clear();
            }
        }

        if(callbackList != null){
            for(IResourceCacheCallback callback : callbackList){
                if(callback != null) {
                    if(inputStream != null){
                        callback.onCacheInputStream(cacheTaskKey, inputStream, file);
                    }else{
                        callback.onCacheException(cacheTaskKey);
                    }
                }
            }
        }
    }

    /**
     * 通过URL获取对应缓存文件名
     * @param url URL地址
     * @return 返回缓存文件的地址
     */
    public String getCacheFileName(String url) {
        // Empty when the URL is empty; otherwise the name is the MD5 of the URL, plus "." plus
        // the suffix when the URL has one.
        String fileName = "";
        if(!TextUtils.isEmpty(url)) {
            String suffix = StringUtil.getFileSuffixFromURL(url);
            fileName = MD5Util.md5(url);
            if(!TextUtils.isEmpty(suffix)) {
                fileName = fileName + "." + suffix;
            }
        }
        return fileName;
    }


    /***
     * 获取缓存里的资源文件
     * @param context 上下文
     * @param url 获取的资源地址
     * @param cacheModel 缓存类型
     * @param callback 回调
     */
    @Override
    public void getCacheResource(Context context, String url, final LruCacheModel cacheModel, IResourceCacheCallback callback) {
        final String cacheTaskKey = getCacheTaskKey(url);
        // The in-flight check, the file check and the callback registration form one step under
        // lock.
        synchronized (lock) {
            if(isCaching(url)){
                // The callback waits in callbackHolder until the running task's results are
                // delivered for this key.
                saveResCallback(cacheTaskKey, callback);
            }else {
                File dir = getCacheDir(context, cacheModel);
                if(dir == null) {
                    // With no directory the method returns and the callback is never called.
                    return;
                }

                String fileName = getCacheFileName(url);
                File file = new File(dir, fileName);
                if(file.exists()) {
                    if(callback != null) {
                        // A cached file is delivered at once on the calling thread, still inside
                        // the lock.
                        callback.onCacheFile(cacheTaskKey, file);
                    }
                } else {
                    // 1、缓存不存在
                    // 2、缓存没任务
                    // 记录回调
                    saveResCallback(cacheTaskKey, callback);
                    // 无缓存，异步下载
                    cacheResource(context, url, cacheModel);
                }
            }
        }
    }

    /***
     * 清理临时缓存目录中过期或超出容量的文件
     * @param context 上下文
     */
    @Override
    public void releaseCacheDirMemory(Context context) {
        // Only the TEMPORARY cache model's directory is trimmed here.
        File cacheDir = getCacheDir(context, LruCacheModel.TEMPORARY);
        if(cacheDir != null){
            clearResource(context, cacheDir);
        }
    }


    public void removeCacheTask(String cacheTaskKey){
        synchronized (cacheTaskHolder){
            // After removal the next request for this URL starts a new task; callbacks still
            // queued under the key stay in callbackHolder.
            cacheTaskHolder.remove(cacheTaskKey);
        }
    }

    /**
     * Unit of work for one URL: the target file and key are fixed at construction, and subclasses
     * supply run().
     */
    public abstract static class ResourceCacheTask<T> implements Runnable {

        protected final String mURL;
        protected final File mCacheFile;
        protected final String mTaskKey;

        /**
         * Optional listener for the response of type T; it stays null unless
         * setHttpResponseCallback is called.
         */
        protected LruCacheHttpRespCallback<T> mHttpRespCallback;

        public ResourceCacheTask(String url, File saveFile, String taskKey){
            this.mURL = url;
            this.mCacheFile = saveFile;
            this.mTaskKey = taskKey;
        }


        public void setHttpResponseCallback(LruCacheHttpRespCallback<T> callback){
            this.mHttpRespCallback = callback;
        }

    }

    /**
     * Reports per task key either a ready response of type T or a failure.
     */
    public interface LruCacheHttpRespCallback<T>{
        void onCacheReady(String cacheTaskKey, T httpResp);
        void onCacheException(String cacheTaskKey);
    }

    /***
     * 缓存文件删除任务
     * 1、删除指定文件夹mCacheDir里面最后更新时间在指定日期之前的所有文件
     * 2、如果mCacheDir里面存储的文件大小超过mMaxCacheSizeByte，删除最早期的一半文件
     */
    public static class CacheResDelTask implements Runnable{

        private final long mMaxCacheSizeByte;
        private final File mCacheDir;
        private final int mExpireDays = 7;

        private CacheResDelTask(File cacheDir, long maxCacheSizeByte){
            this.mCacheDir = cacheDir;
            this.mMaxCacheSizeByte = maxCacheSizeByte;
        }

        @Override
        public void run() {
            // Nothing is deleted unless the path exists and is a directory.
            if(mCacheDir != null && mCacheDir.exists() && mCacheDir.isDirectory()){
                // Expired files go first, so the size check that follows counts only what is left
                // and may find the folder back under the limit.
                deleteExpire();
                deleteOverMemory();
            }
        }

        private void deleteExpire(){
            // Cutoff of 7 days, computed by DateUtil; FileUtils selects the files to delete
            // against it.
            long timeBefore = DateUtil.getTimeMillisBeforeDay(7);
            File[] expireFiles = FileUtils.filterFileByExpire(mCacheDir, timeBefore);
            if(expireFiles != null && expireFiles.length > 0){
                deleteFiles(expireFiles);
            }
        }

        private void deleteOverMemory(){
            long sizeByte = FileUtils.getFolderSizeByte(mCacheDir);
            // Trimming happens only when the folder size is strictly above the limit.
            if(sizeByte > mMaxCacheSizeByte){
                List<File> fileList = new ArrayList<>();
                File[] files = mCacheDir.listFiles();
                if(files != null){
                    Collections.addAll(fileList, files);
                    // 按最后修改时间升序，最早的文件排在前面
                    Collections.sort(fileList, (o1, o2) -> {
                        return Long.compare(o1.lastModified(), o2.lastModified());
                    });

                    // Half, rounded down: 5 files delete the oldest 2, and a single file deletes
                    // none even when it alone exceeds the limit.
                    int deleteCount = fileList.size() / 2;
                    if(deleteCount > 0){
                        File[] deleteFiles = new File[deleteCount];
                        for(int i=0; i<deleteCount; i++){
                            deleteFiles[i] = fileList.get(i);
                        }

                        deleteFiles(deleteFiles);
                    }
                }
            }
        }

        private void deleteFiles(File[] files){
            if(files != null){
                for (File file : files){
                    // The result of delete is ignored, so a file that cannot be deleted just stays
                    // until the next run.
                    file.delete();
                }
            }
        }
    }
}
