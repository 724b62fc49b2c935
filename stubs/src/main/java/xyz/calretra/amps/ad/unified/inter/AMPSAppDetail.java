// Stand-in for the AMPS mediation core (xyz.calretra.amps): the compliance details of an app an ad promotes.
package xyz.calretra.amps.ad.unified.inter;

public interface AMPSAppDetail {
    String getAppName();

    String getAppDeveloper();

    String getAppVersion();

    String getAppIconUrl();

    String getAppPrivacyPolicy();

    String getAppPermissionInfo();

    String getAppDescription();

    String getAppScore();

    String getAppSize();

    String getAppPackageName();
}
