package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MemoryUtilTest {

    @Test
    public void formatSizePicksTheUnitAndRoundsHalfUp() {
        assertEquals("512.0Byte", MemoryUtil.formatSize(512));
        assertEquals("1.5KB", MemoryUtil.formatSize(1536));
        assertEquals("3.0GB", MemoryUtil.formatSize(3221225472d));
        assertEquals("2.0TB", MemoryUtil.formatSize(2d * 1024 * 1024 * 1024 * 1024));
    }

    @Test
    public void memoryInfoReadsTheRuntime() {
        MemoryUtil.MemoryInfo info = MemoryUtil.getMemoryInfo();
        assertTrue(info.maxBytes > 0);
        assertTrue(info.allocatedBytes > 0);
    }
}
