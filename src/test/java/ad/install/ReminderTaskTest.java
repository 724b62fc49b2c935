package ad.install;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReminderTaskTest {

    @Test
    public void advanceCountsDownTheRemainingRuns() {
        ReminderTask task = new ReminderTask("App", "com.example.app", 2) {
            @Override
            public boolean execute() {
                return true;
            }
        };
        assertEquals(2, task.getRemaining());
        task.advance();
        assertEquals(1, task.getRemaining());
    }
}
