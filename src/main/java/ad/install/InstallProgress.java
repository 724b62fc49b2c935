/*
 * Mutable value object that pairs an integer event type with a float progress and an optional
 * message, handed to DownloadManager.reportProgress by the install code.
 */
package ad.install;

public class InstallProgress {
    public int type;
    public float progress;
    public String message;

    public InstallProgress(int type, float progress, String message) {
        this.type = type;
        this.progress = progress;
        this.message = message;
    }

    /**
     * This form leaves message null; setMessage can fill it in later and returns this for
     * chaining.
     */
    public InstallProgress(int type, float progress) {
        this.type = type;
        this.progress = progress;
    }

    public InstallProgress setMessage(String msg){
        this.message = msg;
        return this;
    }

    public float getProgress() {
        return progress;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
