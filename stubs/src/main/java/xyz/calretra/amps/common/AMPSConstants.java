// Stand-in for the AMPS mediation core (xyz.calretra.amps): keys of the per-channel local extra data.
package xyz.calretra.amps.common;

public class AMPSConstants {
    public static final String AMPS_LOCAL_EXTRA_DATA_CSJ = "amps_local_extra_data_csj";
    public static final String CSJ_LOCAL_EXTRA_DATA = "csj_local_extra_data";
    public static final String CSJ_LOCAL_EXTRA_KEY_PAID = "paid";
    public static final String CSJ_LOCAL_EXTRA_KEY_KEYWORDS = "keywords";
    public static final String CSJ_LOCAL_EXTRA_KEY_TITLE_BAR_THEME = "titleBarTheme";
    public static final String CSJ_LOCAL_EXTRA_KEY_ALLOW_SHOW_NOTIFY = "allowShowNotify";
    public static final String CSJ_LOCAL_EXTRA_KEY_DIRECT_DOWNLOAD_NETWORK_TYPE = "directDownloadNetworkType";
    public static final String CSJ_LOCAL_EXTRA_KEY_AGE_GROUP = "ageGroup";
    public static final String CSJ_LOCAL_EXTRA_KEY_THEME_STATUS = "themeStatus";
    public static final String CSJ_LOCAL_EXTRA_KEY_SUPPORT_H265 = "supportH265";
    public static final String CSJ_LOCAL_EXTRA_KEY_SUPPORT_SPLASH_ZOOM_OUT = "supportSplashZoomout";
    public static final String CSJ_LOCAL_EXTRA_KEY_WX_INSTALLED = "wxInstalled";
    public static final String CSJ_LOCAL_EXTRA_KEY_WX_APP_ID = "wxAppId";
    public static final String CSJ_LOCAL_EXTRA_KEY_PUBLISHER_DID = "publisherDid";
    public static final String CSJ_LOCAL_EXTRA_KEY_OPEN_SDK_VER = "openSdkVer";
    public static final String CSJ_LOCAL_EXTRA_KEY_USER_PRIVACY_CONFIG = "userPrivacyConfig";
}
