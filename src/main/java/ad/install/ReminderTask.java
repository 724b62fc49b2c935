package ad.install;

/**
 * 提醒任务抽象类
 * 定义了提醒任务的基本属性和方法
 */
public abstract class ReminderTask {
    public final String appName;
    public final String packageName;
    public final int maxCount;
    /**
     * Counts successful runs; getRemaining() subtracts it from maxCount.
     */
    public int index = 0;
    /**
     * Default 60 s; the queue overwrites it with 20 s or 60 s on enqueue and 60 s on requeue.
     */
    public int delayMillis = 1000 * 60;
    public String deeplink;

    /**
     * 构造函数
     * @param appName 应用名称
     * @param packageName 应用包名
     * @param maxCount 最大执行次数
     */
    public ReminderTask(String appName, String packageName, int maxCount) {
        this.appName = appName;
        this.packageName = packageName;
        this.maxCount = maxCount;
    }

    /**
     * 获取应用名称
     * @return 应用名称
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 设置延迟时间
     * @param delayMillis 延迟时间（毫秒）
     */
    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * 设置深度链接
     * @param deeplink 深度链接
     */
    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    /**
     * 获取深度链接
     * @return 深度链接
     */
    public String getDeeplink() {
        return deeplink;
    }

    /**
     * 获取延迟时间
     * @return 延迟时间（毫秒）
     */
    public int getDelayMillis() {
        return delayMillis;
    }

    /**
     * 获取应用包名
     * @return 应用包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取剩余执行次数
     * @return 剩余执行次数
     */
    public int getRemaining() {
        // E.g. maxCount 2 after one advance() gives 1; the queue requeues only while this is above
        // zero.
        return maxCount - index;
    }

    /**
     * 执行任务
     * @return 是否执行成功
     */
    public abstract boolean execute();

    /**
     * 增加执行计数
     */
    public void advance() {
        // The queue calls this only after execute() returns true.
        ++index;
    }

    @Override
    public String toString() {
        return "ReminderTask{" +
                "mIndex=" + index +
                ", mAppName='" + appName + '\'' +
                ", mPackageName='" + packageName + '\'' +
                '}';
    }
}
