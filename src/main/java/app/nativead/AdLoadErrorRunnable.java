package app.nativead;

/**
 * Tells the app's listener why the load failed.
 */
class AdLoadErrorRunnable implements Runnable {
    private final BaseAdLoader loader;
    private final int code;
    private final String message;

    AdLoadErrorRunnable(BaseAdLoader loader, int code, String message) {
        this.loader = loader;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        loader.listener.onError(code, message);
    }
}
