// Stand-in for the Meizu push SDK's received message (com.meizu.cloud.pushsdk.handler.MessageV3): title and style.
package com.meizu.cloud.pushsdk.handler;

import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;

public class MessageV3 {

    private final String title;
    private final NotificationStyle notificationStyle;

    public MessageV3(String title, NotificationStyle notificationStyle) {
        this.title = title;
        this.notificationStyle = notificationStyle;
    }

    public String getTitle() {
        return title;
    }

    public NotificationStyle getNotificationStyle() {
        return notificationStyle;
    }
}
