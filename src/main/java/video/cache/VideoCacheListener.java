/*
 * Callback for a video cache task: the ready file, or a failure.
 */
package video.cache;

import java.io.File;

public interface VideoCacheListener {
	void onSuccess(File file);
	void onFailure();
}
