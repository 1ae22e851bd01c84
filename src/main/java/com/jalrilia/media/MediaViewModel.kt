package com.jalrilia.media

import app.core.AppConfig
import app.media.MediaSourceHolder
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler

/**
 * Adds nothing to ContentViewModel; repository may be null, so callers must check it.
 */
class MediaViewModel(val repository: MediaSourceHolder?,
                     jalriliaContext : AppConfig,
                     applicationStateHandler: ApplicationStateHandler): ContentViewModel(jalriliaContext, applicationStateHandler){

}
