package app.video;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {

    @Test
    public void formatsMinutesAndSecondsWithoutHours() {
        assertEquals("00:00", TimeFormatter.formatTime(999));
        assertEquals("62:05", TimeFormatter.formatTime(3725000));
    }
}
