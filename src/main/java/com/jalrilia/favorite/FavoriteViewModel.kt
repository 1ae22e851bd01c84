package com.jalrilia.favorite

import app.core.AppConfig
import favorite.FavoriteRepository
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import app.devicedata.UiMessage
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Adds only favoriteRepository; the other two arguments pass straight to ContentViewModel.
 */
class FavoriteViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val favoriteRepository: FavoriteRepository,
) : ContentViewModel(jalriliaContext, applicationStateHandler) {
    /** Shows [element] to the user: the favorite messages' name for [showMessage]. */
    fun post(element: UiMessage) = showMessage(element)

    /** The favourite last set through a button of this screen (see FavoriteButton), which its details read over the loaded one. */
    val favoriteState = MutableStateFlow<FavoriteState?>(null)

    /** Keeps [state] once the backend has taken it. */
    fun updateFavoriteState(state: FavoriteState) {
        favoriteState.value = state
    }
}
