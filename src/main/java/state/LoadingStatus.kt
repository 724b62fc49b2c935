package state

enum class LoadingStatus {
    LOADING, LOAD_SUCCESS, LOAD_FAILURE
}
