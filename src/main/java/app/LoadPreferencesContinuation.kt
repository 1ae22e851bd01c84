package app

import com.jalrilia.MainViewModel

class LoadPreferencesContinuation(
    private val viewModel: MainViewModel
) {

    /**
     * Returns loadNotificationsModel's result unchanged, always called with null.
     */
    suspend fun invokeSuspend(): Any? {
        return viewModel.loadNotificationsModel(null)
    }
}
