package image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** Shows the image at [url], loaded by Coil, the app's image loader. */
@Composable
fun RemoteImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) = AsyncImage(model = url, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)

/** Shows the image that [model] (a URL, a file, a request) stands for. */
@Composable
fun RemoteImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) = AsyncImage(model = model, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)

/** Shows the image at [url], with [placeholder] while it loads and [error] if it fails. */
@Composable
fun NetworkImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    contentScale: ContentScale = ContentScale.Fit,
) = AsyncImage(
    model = url,
    contentDescription = contentDescription,
    modifier = modifier,
    placeholder = placeholder,
    error = error,
    contentScale = contentScale,
)
