package callback;

/**
 * The iQiyi SDK's one-value callback: a result handed back later (a boolean check result, a
 * paused state, a loaded image...).
 */
public interface CountdownCallback<T> {
    void onResult(T result);
}
