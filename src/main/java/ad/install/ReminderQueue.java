/*
 * Runs reminder tasks one at a time on a dedicated background thread, with each task's delay
 * between them. enqueue ignores a task whose package name is already waiting, then gives it a 20 s
 * delay if nothing is pending and 60 s otherwise. scheduleNext moves the queue head into
 * currentTask and posts a delayed message. The handler for that message calls processCurrent,
 * which executes the task, skips past failures, requeues tasks that have runs left, and schedules
 * the next one. All shared state is guarded by the instance monitor, and a pause callback cancels
 * the pending message until resume.
 */
package ad.install;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;

import core.SdkContext;
import store.ConfigStore;
import callback.CountdownCallback;

/**
 * 提醒管理类
 * 负责管理用户提醒、安装提醒等后台任务
 */
public final class ReminderQueue implements CountdownCallback {
    // 单例实例
    public static volatile ReminderQueue instance;
    // 任务队列
    public final LinkedList<ReminderTask> queue = new LinkedList<>();
    // 处理器和线程
    public Handler handler;
    public HandlerThread handlerThread;
    // 当前任务
    public ReminderTask currentTask;
    // 暂停状态
    public boolean paused = false;
    // 启动状态
    public boolean started = false;

    public ReminderQueue() {
        // If the config check in start() fails, started stays false and enqueue ignores every task
        // until a later start() call succeeds.
        start();
    }

    /**
     * 获取单例实例
     * @return ReminderQueue实例
     */
    public static ReminderQueue getInstance() {
        // The volatile field lets the double-checked lock publish a fully constructed instance to
        // other threads.
        if (instance == null) {
            synchronized (ReminderQueue.class) {
                if (instance == null) {
                    instance = new ReminderQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 添加新任务到队列
     * @param task 提醒任务
     */
    public synchronized void enqueue(ReminderTask task) {
        // 如果未启动，直接返回
        if (!started) {
            return;
        }
        
        // 检查是否已存在相同包名的任务
        Iterator<ReminderTask> queueTaskIterator = queue.iterator();
        // Only waiting tasks are compared, not currentTask, so a package whose task is already
        // scheduled or running can be added again.
        while (queueTaskIterator.hasNext()) {
            ReminderTask queueTask = queueTaskIterator.next();
            if (TextUtils.equals(task.getPackageName(), queueTask.getPackageName())) {
                return;
            }
        }
        
        // 设置任务延迟时间
        task.toString();
        // Example: enqueuing into an idle queue gives a 20,000 ms wait. A second task added while
        // the first waits gets 60,000 ms, counted from when it is scheduled after the first runs.
        if (queue.isEmpty() && null == currentTask) {
            task.setDelayMillis(1000 * 20);
        } else {
            task.setDelayMillis(1000 * 60);
        }
        
        // 添加新任务
        queue.addLast(task);
        // 安排下一个任务执行
        if (null == currentTask) {
            // When a task is already claimed, processCurrent schedules the next one once that task
            // finishes, so no extra message is posted here.
            scheduleNext();
        }
    }

    /**
     * 处理当前任务
     * @param th ReminderQueue实例
     */
    public static void processCurrent(ReminderQueue th) {
        synchronized (th) {
            // 检查状态
            if (!th.started || th.paused) {
                return;
            }
            
            // 当前任务为空时不处理
            if (null == th.currentTask) {
                return;
            }
            
            // 执行当前任务，如果失败则尝试下一个任务
            boolean executeSuccess = th.currentTask.execute();
            // Failed tasks are dropped, not requeued. If every remaining task fails, the queue
            // empties, currentTask is null, and nothing runs until the next enqueue.
            while (!executeSuccess) {
                th.currentTask = th.queue.poll();
                if (th.currentTask != null) {
                    executeSuccess = th.currentTask.execute();
                } else {
                    // 队列为空，结束处理
                    return;
                }
            }

            // 更新任务状态
            th.currentTask.advance();
            // Example: SilentInstallTask allows 2 runs. After its first success 1 run remains, so
            // it is requeued with a 60 s delay. After the second success 0 remain and it is
            // dropped.
            if (th.currentTask.getRemaining() > 0) {
                th.currentTask.setDelayMillis(1000 * 60);
                th.queue.addLast(th.currentTask);
            }

            // 处理下一个任务
            th.currentTask = null;
            th.scheduleNext();
        }
    }

    /**
     * 安排下一个任务执行
     */
    public final synchronized void scheduleNext() {
        // 检查状态
        if (!started || (currentTask == null && (currentTask = queue.poll()) == null) || paused) {
            // This return is reached when the queue is not started, nothing is queued, or it is
            // paused. A task polled while paused stays in currentTask, so resuming schedules it.
            return;
        }
        // 延迟执行
        if (handler != null) {
            // The handler is created on the reminder thread once its looper is ready, so just
            // after start() it may still be null; it schedules the pending task then.
            handler.sendEmptyMessageDelayed(0, currentTask.getDelayMillis());
        }
    }

    /**
     * 启动任务队列
     */
    public synchronized void start() {
        // 检查是否已启动
        if (started) {
            return;
        }
        // 检查配置是否允许
        if (!"1".equals(ConfigStore.getInstance(SdkContext.getContext()).getString("rao"))) {
            // Without the config value "1", the queue stays unstarted and registers no pause
            // callback.
            return;
        }
        // 注册暂停状态回调
        SdkContext.addCallback(this);
        
        // 创建处理线程
        handlerThread = new HandlerThread("qy_ssp_remind_thread") {
            @Override
            public void onLooperPrepared() {
                // Creating the handler under the same lock as enqueue means a task enqueued before
                // the looper was ready is posted by this scheduleNext call.
                synchronized (ReminderQueue.this) {
                    handler = new Handler(handlerThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            processCurrent(ReminderQueue.this);
                        }
                    };
                    scheduleNext();
                }
            }
        };
        handlerThread.start();
        // The lock is still held here, so the synchronized onLooperPrepared cannot call
        // scheduleNext until started is already true.
        started = true;
    }

    /**
     * 处理暂停状态变化
     * @param object 是否暂停
     */
    @Override
    public void onResult(Object object) {
        // The argument is unboxed as a Boolean: true pauses and false resumes. A null argument
        // throws on unboxing.
        if ((boolean) object) {
            // 暂停
            synchronized (this) {
                if (!paused) {
                    paused = true;
                    if (handler != null) {
                        // This drops the pending delayed run. currentTask is kept, so resuming
                        // reposts it with its full delay.
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            }
        } else {
            // 恢复
            synchronized (this) {
                if (paused) {
                    paused = false;
                    scheduleNext();
                }
            }
        }
    }
}
