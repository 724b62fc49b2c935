package adconfig;

/** The shake-to-click settings: the speed a shake needs, how long it lasts, and whether shakes are blocked. */
public class Size2 {
    public int shakeSpeed;
    public int shakeDurationTime;
    public boolean blockShakeEvent;

    public Size2(int shakeSpeed, int shakeDurationTime) {
        this(shakeSpeed, shakeDurationTime, false);
    }

    public Size2(int shakeSpeed, int shakeDurationTime, boolean blockShakeEvent) {
        this.shakeSpeed = shakeSpeed;
        this.shakeDurationTime = shakeDurationTime;
        this.blockShakeEvent = blockShakeEvent;
    }
}
