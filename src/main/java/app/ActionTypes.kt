/*
 * Holds one shared CrossProcessLock per user action, each built from a fixed name; OpenLinkAction
 * passes updateApplicationAction to monitoring.
 */
package app

import sync.CrossProcessLock

object ActionTypes {
    val openLinkAction = CrossProcessLock("open_link")
    val updateApplicationAction = CrossProcessLock("update_application")
    val toggleLikeAction = CrossProcessLock("toggle_like")
    val toggleFavoriteAction = CrossProcessLock("toggle_favorite")
    val toggleDownloadAction = CrossProcessLock("toggle_download")
}
