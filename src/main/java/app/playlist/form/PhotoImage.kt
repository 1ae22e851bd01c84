/*
 * Displays a cropped photo, taken from a local file when photoPath is non-empty and otherwise from
 * photoUrl.
 */
package app.playlist.form

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import java.io.File

/**
 * Shows the local photo at [photoPath], or the image at [photoUrl] when the path is empty.
 */
@Composable
fun PhotoImage(
    modifier: Modifier = Modifier,
    photoPath: String,
    photoUrl: String?,
) {
    // The file request and its painter are built on every composition, even when photoPath is
    // empty and the URL branch is shown.
    val request = ImageRequest.Builder(LocalContext.current)
        .data(File(photoPath))
        .build()
    val painter = rememberAsyncImagePainter(request)
    val contentScale = ContentScale.Crop

    // Only the exact empty string selects the URL, so a path of " " still goes to the file
    // painter, and a null photoUrl is passed to AsyncImage unchanged.
    if (photoPath != "") {
        Image(painter = painter, contentDescription = null, modifier = modifier, contentScale = contentScale)
    } else {
        AsyncImage(model = photoUrl, contentDescription = null, modifier = modifier, contentScale = contentScale)
    }
}
