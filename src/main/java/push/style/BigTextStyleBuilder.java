/*
 * Adds an expanded big-text style to a push notification builder whenever the platform check
 * passes. The style uses the message title and the style's expandable text.
 */
package push.style;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigTextStyleBuilder extends BaseStyleBuilder {

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param pushNotificationBuilder 通知构建器
     */
    public BigTextStyleBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    /**
     * 构建大文本型样式通知
     *
     * @param builder  原生通知构建器
     * @param messageV3 消息体
     */
    @Override
    public void buildStyle(Notification.Builder builder, MessageV3 messageV3) {
        if (MinSdkChecker.isSupportNotificationBuild()) {
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            // Unlike the big-picture builder, no disabled-style or empty-value check is made, so
            // the style is set on every call that passes the platform check.
            bigTextStyle.setBigContentTitle(messageV3.getTitle());
            bigTextStyle.bigText(messageV3.getNotificationStyle().getExpandableText());
            builder.setStyle(bigTextStyle);
        }
    }
}
