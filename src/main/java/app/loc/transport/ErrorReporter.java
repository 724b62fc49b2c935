/*
 * Holds a single static reporter whose hook methods do nothing by default. report() forwards a
 * throwable to onError with code 1 only when instance has been assigned; otherwise the call is
 * dropped.
 */
package app.loc.transport;

/**
 * 崩溃异常上报类，默认实现均为空
 */

public class ErrorReporter {
    public void init() {}// 初始化函数，这里没有执行任何操作

    // 以下三个都是空函数，这里没有实现
    public void onFinish(ClientConfig clientConfig, boolean uploadResult) {}
    public void onReport(ClientConfig clientConfig, String tag, String msg) {}
    public void onError(Throwable throwable, int code, String tag, String msg) {}
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**异常处理器默认的启用状态*/
    public boolean enabled = true;

    /**
     * 异常收集器实例
     */
    public static ErrorReporter instance;

    //上报异常信息
    public static void report(Throwable throwable, String packageName, String className) {
        // With no instance set, errors passed to report() are silently discarded.
        if (instance != null) {
            instance.onError(throwable, 1, packageName, className);
        }
    }

}
