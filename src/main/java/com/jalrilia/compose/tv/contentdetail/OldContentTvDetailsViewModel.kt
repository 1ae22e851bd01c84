/*
 * Passes its two constructor dependencies to ContentViewModel and declares no members of its own.
 */
package com.jalrilia.compose.tv.contentdetail

import app.core.AppConfig
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler

class OldContentTvDetailsViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

}
