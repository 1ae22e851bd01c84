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

    /** The holder of the data sources the player reads from; set whenever a player is shown. */
    val mediaSourceProvider: MediaSourceHolder get() = repository!!

    /** The app configuration the playback rules are checked against. */
    val playbackSettings: AppConfig get() = jalriliaContext
}
