package com.jalrilia.favorite

import app.core.AppConfig
import favorite.FavoriteRepository
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import app.devicedata.UiMessage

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
}
