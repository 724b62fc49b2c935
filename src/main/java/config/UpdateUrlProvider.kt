package config

/**
 * The URL of the version record. It is a setting: the system property "typhoon.update.url"
 * overrides the default, which points at the local update server.
 */
object UpdateUrlProvider {

    private const val DEFAULT_URL = "http://localhost:8765/version.json"

    fun url(): String = System.getProperty("typhoon.update.url") ?: DEFAULT_URL
}
