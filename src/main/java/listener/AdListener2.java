package listener;

/**
 * What an iQiyi SDK ad view tells the SDK: a status value of its creative (1 when it is ready)
 * and its click and close events.
 */
public interface AdListener2 {
    void onCountdown(int value);

    void onAdEvent(AdEvent event);
}
