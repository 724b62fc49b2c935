/*
 * Formats milliseconds as zero-padded minutes and seconds, e.g. 125000 gives "02:05".
 */
package app.video;

public class TimeFormatter {
    public static String formatTime(int milliseconds) {
        int seconds = milliseconds / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

}
