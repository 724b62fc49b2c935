/*
 * Decides whether requests should use https, based on the device API level, the app's target SDK
 * and an enabled flag persisted under key a3 in the open_common preferences. A lazily created
 * singleton owns a volatile State: init reads the saved flag into State and loads the target SDK,
 * while setEnabled both persists and applies a new flag. shouldUseHttps returns true when forced
 * or when State allows it, and toHttps rewrites a URL's scheme to https.
 */
package app.loc.transport;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class HttpsPolicy {

    //通过静态内部类的方式来完成单例模式
    public static final class Holder {
        /**
         * The instance is built when Holder is first initialized, normally on the first
         * getInstance call, and JVM class initialization gives thread-safe creation without
         * locking.
         */
        public static HttpsPolicy INSTANCE = new HttpsPolicy();
    }

    public static HttpsPolicy getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * volatile so a State replaced on one thread is seen by others; each method that uses it
     * recreates a default State if it is null.
     */
    public volatile State state = new State();

    // 内部类，状态类
    public static final class State {
        public final boolean sdkSupported;//sdk版本支持状况
        public int targetSdk = 0;//target版本
        public boolean checked = false;//是否已经校验
        public boolean enabled = true;//是否启用

        public State() {
            sdkSupported = true;
        }

        // 加载target版本
        public final void loadTargetSdk(Context context) {
            if (context == null) {
                return;
            }
            // Only the first positive value is kept, so later calls with another context do not
            // re-read the target SDK.
            if (targetSdk <= 0) {
                targetSdk = context.getApplicationContext().getApplicationInfo().targetSdkVersion;
            }
        }

        // 设置enable
        public final void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        // 判断使用https
        public final boolean isHttpsAllowed() {
            boolean result = false;
            if (!checked) {
                // On a device below API 28 the result is false no matter what the target SDK or
                // flag say.
                boolean equal = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
                // A targetSdk of 0 means it was never loaded and counts as P. For example, with
                // enabled true on API 30, target 26 gives false, while target 0 or 28 gives true.
                boolean targetMatched = !enabled
                        || (targetSdk > 0 ? targetSdk : Build.VERSION_CODES.P) >= Build.VERSION_CODES.P;
                if (equal && targetMatched) {
                    result = true;
                }
            } else {
                result = true;
            }
            return result;
        }

    }

    /** 存储 preference 相关信息 */
    public PreferenceHelper logger = new PreferenceHelper("HttpsDecisionUtil");

    /**
     * 从配置中读取启用状态，并加载target版本
     */
    public final void init(Context context) {
        if (state == null) {
            state = new State();
        }
        // Defaults to true when a3 has never been saved.
        boolean enabled = PreferenceHelper.getBoolean(context, "open_common", "a3", true);
        state.setEnabled(enabled);
        state.loadTargetSdk(context);
        AppStateManager.getInstance(context).update();
    }

    /**
     * 保存a3的值并更新状态
     */
    public final void setEnabled(Context context, boolean enabled) {
        if (state == null) {
            state = new State();
        }
        // The flag is written to preferences before the in-memory state, so a later init reloads
        // the same value.
        saveDecision(context, enabled);
        state.setEnabled(enabled);
    }

    /** 默认就是启用状态 */
    public static void enableDefault(Context context) {
        saveDecision(context, true);
    }

    public static void saveDecision(Context context, boolean enabled) {
        SharedPreferences.Editor edit = PreferenceHelper.getEditor(context, "open_common");
        PreferenceHelper.putBoolean(edit, "a3", enabled);
        PreferenceHelper.save(edit);
    }

    /** 判断使用https 的时候用到，始终返回false */
    public static boolean isBlocked() {
        return false;
    }

    /** 将地址的协议改为https */
    public static String toHttps(String str) {
        String result = str;
        if (!TextUtils.isEmpty(str) && !str.startsWith("https")) {
            try {
                Uri.Builder buildUpon = Uri.parse(str).buildUpon();
                buildUpon.scheme("https");
                result = buildUpon.build().toString();
            } catch (Throwable e) {
            }
        }
        return result;
    }

    /**
     * 判断使用https 的时候用到，force为true或状态允许时返回true
     */
    public final boolean shouldUseHttps(boolean force) {
        if (isBlocked()) {
            return false;
        }
        return force || isEnabled();
    }

    public final boolean isEnabled() {
        // A recreated State starts enabled, with targetSdk 0 and checked false.
        if (state == null) {//若为空，建一个
            state = new State();
        }
        return state.isHttpsAllowed();
    }
}
