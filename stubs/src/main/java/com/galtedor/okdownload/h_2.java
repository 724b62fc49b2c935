// Stand-in for the ad SDK's relocated OkDownload StatusUtil (com.galtedor.okdownload.h_2), handing on to com.liulishuo.okdownload.StatusUtil.
package com.galtedor.okdownload;

import com.liulishuo.okdownload.StatusUtil;

public class h_2 {

    /** A task's status. */
    public enum a_2 {
        PENDING, RUNNING, COMPLETED, IDLE, UNKNOWN
    }

    static a_2 map(StatusUtil.Status status) {
        return status == null ? a_2.UNKNOWN : a_2.valueOf(status.name());
    }

    /** The task's status. */
    public static a_2 a(com.galtedor.okdownload.a_2 task) {
        return map(StatusUtil.getStatus(task.task));
    }

    /** Whether the task's file is complete. */
    public static boolean b(com.galtedor.okdownload.a_2 task) {
        return StatusUtil.isCompleted(task.task);
    }

    /** COMPLETED, IDLE (a partial download is stored) or UNKNOWN. */
    public static a_2 c(com.galtedor.okdownload.a_2 task) {
        return map(StatusUtil.isCompletedOrUnknown(task.task));
    }
}
