package state

/**
 * What a screen shows, as its ViewModel's loading status gives it.
 */
sealed class UiState {
    object Loading : UiState()
    object Success : UiState()
    object Failure : UiState()
}
