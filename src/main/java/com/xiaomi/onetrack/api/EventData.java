package com.xiaomi.onetrack.api;

/**
 * One event as an app hands it in: name, ids of the app and user, channel and time.
 */
public class EventData {
    private final String eventName;
    private final String appId;
    private final String userId;
    private final String userToken;
    private final String channel;
    private final long eventTime;

    public EventData(String eventName, String appId, String userId, String userToken, String channel, long eventTime) {
        this.eventName = eventName;
        this.appId = appId;
        this.userId = userId;
        this.userToken = userToken;
        this.channel = channel;
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getChannel() {
        return channel;
    }

    public long getEventTime() {
        return eventTime;
    }
}
