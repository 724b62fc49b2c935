package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {

    /** A duration in ms as "350ms"; -1 (no data) gives "-1ms". */
    @JvmStatic
    fun formatDuration(duration: Long): String = "${duration}ms"

    /** A byte count as "512B", "1.5KB" or "2.0MB". */
    @JvmStatic
    fun formatSize(size: Long): String = when {
        size < 1024 -> "${size}B"
        size < 1024 * 1024 -> String.format(Locale.US, "%.1fKB", size / 1024.0)
        else -> String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024.0))
    }

    /** The time of day of [time] (ms since the epoch) as "HH:mm:ss". */
    @JvmStatic
    fun formatTime(time: Long): String = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date(time))
}
