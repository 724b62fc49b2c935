package repository

/**
 * The splash screen's data source; its data (consent, ads) lives in prefs and the ad SDK.
 */
class TyphoonSplashRepository
