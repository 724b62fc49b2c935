package b7;

/** The iQiyi SDK's shake or swipe prompt on a banner: started while shown, stopped when hidden. */
public interface ShakeView {
    void start();

    void stop();
}
