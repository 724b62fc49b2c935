package app.permission;

/**
 * Tells whether an ad network's SDK is in the app, by looking up its entry class: a network whose
 * SDK is missing is skipped instead of failing at its first call.
 */
public final class SdkChecker {

    private SdkChecker() {
    }

    static boolean hasClass(String className) {
        try {
            Class.forName(className, false, SdkChecker.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isGdtAvailable() {
        return hasClass("com.qq.e.comm.managers.setting.GlobalSetting");
    }

    public static boolean hasGdtSdk() {
        return isGdtAvailable();
    }

    public static boolean isCsjAvailable() {
        return hasClass("com.bytedance.sdk.openadsdk.TTAdManager");
    }

    public static boolean hasCsjSdk() {
        return isCsjAvailable();
    }

    public static boolean isKsAvailable() {
        return hasClass("com.kwad.sdk.api.KsAdSDK");
    }

    public static boolean isKsSdkAvailable() {
        return isKsAvailable();
    }

    public static boolean isJdAvailable() {
        return hasClass("com.jd.ad.sdk.bl.initsdk.JADYunSdk");
    }

    public static boolean isJdSdkAvailable() {
        return isJdAvailable();
    }

    public static boolean isBaiduSdkAvailable() {
        return hasClass("com.baidu.mobads.sdk.api.BaiduNativeManager");
    }

    public static boolean hasBaiduSdk() {
        return isBaiduSdkAvailable();
    }

    public static boolean isQyAvailable() {
        return hasClass("com.mcto.sspsdk.QySdk");
    }

    public static boolean isQySdkAvailable() {
        return isQyAvailable();
    }

    public static boolean isTanxAvailable() {
        return hasClass("com.alimm.tanx.ui.TanxSdk");
    }
}
