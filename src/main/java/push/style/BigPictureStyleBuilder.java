/*
 * Adds an expanded big-picture style to a push notification builder. This happens only when the
 * platform check passes, the message carries a style with a non-empty expandable image URL, and
 * styling is not disabled. If loadBitmap returns null, no style is set and the notification keeps
 * its default layout.
 */
package push.style;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigPictureStyleBuilder extends BaseStyleBuilder {

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param pushNotificationBuilder 通知构建器
     */
    public BigPictureStyleBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    /**
     * 构建大图型样式通知
     *
     * @param builder  原生通知构建器
     * @param messageV3 消息体
     */
    @Override
    public void buildStyle(Notification.Builder builder, MessageV3 messageV3) {
        if (MinSdkChecker.isSupportNotificationBuild()) {
            Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
            // getNotificationStyle() is checked for null first, so the later calls on it in this
            // condition are made only on a non-null style.
            if (messageV3.getNotificationStyle() != null && !isNotificationStyleDisabled() && !TextUtils.isEmpty(messageV3.getNotificationStyle().getExpandableImageUrl())) {
                Bitmap notificationStyleBitmap = loadBitmap(messageV3.getNotificationStyle().getExpandableImageUrl());
                if(notificationStyleBitmap != null) {
                    // The big content title replaces the regular title only while the notification
                    // is expanded.
                    bigPictureStyle.setBigContentTitle(messageV3.getTitle());
                    bigPictureStyle.bigPicture(notificationStyleBitmap);
                    builder.setStyle(bigPictureStyle);
                }
            }
        }
    }
}
