package theme

import androidx.compose.ui.graphics.Color

/** The track behind a progress bar drawn over a picture: white at 30 %, so the bar stands out. */
val ProgressTrackColor = Color(0x4DFFFFFF)
