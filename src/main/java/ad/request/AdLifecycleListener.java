package ad.request;

/**
 * The host's hooks into a shown ad: show, click and close, each reported by the adapter.
 */
public interface AdLifecycleListener {
    default void onShow() {
    }

    default void onClick2() {
    }

    default void onClose2() {
    }
}
