package app

import com.jalrilia.MainViewModel

class LoadPreferencesContinuation(
    private val viewModel: MainViewModel
) {

    /**
     * Returns loadNotificationsModel's result unchanged, read with the view model's preferences.
     */
    suspend fun invokeSuspend(): Any? {
        return viewModel.loadNotificationsModel(viewModel.sharedPreferences)
    }
}
