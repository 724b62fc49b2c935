package state

/**
 * Whether the app has a screen in front of the user.
 */
enum class AppState {
    FOREGROUND,
    BACKGROUND
}
