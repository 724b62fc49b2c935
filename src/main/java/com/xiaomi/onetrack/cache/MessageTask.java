package com.xiaomi.onetrack.cache;

/**
 * Asks the server for the config of one event (ConfigManager.tryUpload).
 */
public class MessageTask implements Runnable {
    private final ConfigManager.MessageHandler handler;
    private final String eventName;

    public MessageTask(ConfigManager.MessageHandler handler, String eventName) {
        this.handler = handler;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        ConfigManager.getInstance().tryUpload(eventName);
    }
}
