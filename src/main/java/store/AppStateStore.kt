package store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import state.AppState

/**
 * The app-wide state, fed by AppActivityHolder as screens start and stop.
 */
object AppStateStore {

    private val state = MutableLiveData<AppState>()

    @JvmStatic
    fun getStateLiveData(): LiveData<AppState> = state

    fun setState(appState: AppState) {
        if (state.value != appState) state.value = appState
    }
}
