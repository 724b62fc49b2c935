// Stand-in for the ad SDK's relocated OkDownload EndCause (com.galtedor.okdownload.i.e.a_2).
package com.galtedor.okdownload.i.e;

public enum a_2 {
    COMPLETED, ERROR, CANCELED, FILE_BUSY, SAME_TASK_BUSY, PRE_ALLOCATE_FAILED
}
