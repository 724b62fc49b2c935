// Stand-in for the Meizu push SDK's notification settings of the app (com.meizu.cloud.pushsdk.notification.PushNotificationBuilder).
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
