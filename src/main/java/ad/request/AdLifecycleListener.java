package ad.request;

/** The show, click and close of an ad as its host sees them; each does nothing unless overridden. */
public interface AdLifecycleListener {

    default void onShow() {
    }

    default void onClick2() {
    }

    default void onClose2() {
    }
}
