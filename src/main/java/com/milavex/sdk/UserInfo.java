package com.milavex.sdk;

import android.text.TextUtils;

import java.util.UUID;

/**
 * The SDK's own user id: made once and kept in the SDK's preferences.
 */
public class UserInfo {

    private static final String KEY_USER_ID = "user_id";
    private static final UserInfo INSTANCE = new UserInfo();

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        String userId = SeedStore.getStringOrEmpty(KEY_USER_ID);
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString();
            SeedStore.putString(KEY_USER_ID, userId);
        }
        return userId;
    }
}
