/*
 * Immutable state for one content detail: its id, equipment name, media quality, mute setting and
 * training mode, carried as a FilterEvent.
 */
package app.contentdetail

import events.FilterEvent
import app.core.TrainingMode
import app.quality.MediaFormat

data class ContentDetailUiState(
    val contentId: Int,
    val equipmentName: String,
    val quality: MediaFormat,
    val muteVideo: Boolean,
    val mode: TrainingMode
): FilterEvent()
