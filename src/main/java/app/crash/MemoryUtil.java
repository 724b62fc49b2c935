/*
 * Reads JVM heap figures from Runtime and formats byte counts into readable units for the memory
 * section of crash reports.
 */
package app.crash;

import java.math.BigDecimal;

public final class MemoryUtil {
    /**
     * Divides by 1024 per unit step and stops at the first unit whose value reaches 1, rounded
     * half-up to one decimal. For example, 1536 gives kb 1.5 and "1.5KB". Below 1024 the raw
     * double is printed, so 500 gives "500.0Byte".
     */
    public static String formatSize (double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return size + "Byte";
        } else {
            double mb = kb / 1024;
            if (mb < 1) {
                // Going through Double.toString rounds the printed decimal value rather than the
                // exact binary double.
                return new BigDecimal(Double.toString(kb)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gb = mb / 1024;
                if (gb < 1) {
                    return new BigDecimal(Double.toString(mb)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double tb = gb / 1024;
                    if (tb < 1) {
                        return new BigDecimal(Double.toString(gb)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        return new BigDecimal(tb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
    }

    /**
     * The fields come from separate Runtime calls, so they are not one consistent snapshot.
     */
    public static MemoryInfo getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();

        MemoryInfo info = new MemoryInfo();
        info.freeBytes = runtime.freeMemory();
        info.maxBytes = Runtime.getRuntime().maxMemory();
        // Heap in use now: memory already reserved by the JVM minus the part of it still free.
        info.allocatedBytes = Runtime.getRuntime().totalMemory() -  runtime.freeMemory();
        return info;
    }

    public static class MemoryInfo {
        public long freeBytes;
        public long maxBytes;
        public long allocatedBytes;

        public MemoryInfo() {
        }
    }

}
