package push.style;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.util.Log;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

import java.io.InputStream;
import java.net.URL;

/**
 * The base of the expanded push notification styles: each one sets its style on the system
 * notification builder from the message.
 */
public abstract class BaseStyleBuilder {

    private static final String TAG = "BaseStyleBuilder";

    protected final Context context;
    protected final PushNotificationBuilder pushNotificationBuilder;

    public BaseStyleBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        this.context = context;
        this.pushNotificationBuilder = pushNotificationBuilder;
    }

    public abstract void buildStyle(Notification.Builder builder, MessageV3 messageV3);

    /**
     * Image styles are off while Data Saver restricts the app's background data, as their
     * images are fetched over the network.
     */
    protected boolean isNotificationStyleDisabled() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null && manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** The image at the URL, or null when it can't be read. */
    protected Bitmap loadBitmap(String url) {
        try (InputStream stream = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            Log.w(TAG, "loadBitmap failed: " + url, e);
            return null;
        }
    }
}
