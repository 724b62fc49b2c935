package timer;

/** The callbacks of a {@link CountDownTimer}; each does nothing unless overridden. */
public class CountDownCallback {
    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
    }

    public void onCancel() {
    }
}
