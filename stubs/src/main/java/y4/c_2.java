// Stand-in for the ad SDK's relocated OkDownload file-I/O executor (y4.c_2).
package y4;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class c_2 {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static Executor d() {
        return EXECUTOR;
    }
}
