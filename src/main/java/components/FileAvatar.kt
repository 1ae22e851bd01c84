package components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.io.File

/**
 * A round avatar of [size] dp drawn from a local [file], such as a picture just uploaded; while the
 * file is null the image at [avatarUrl] is shown.
 */
@Composable
fun FileAvatar(modifier: Modifier = Modifier, file: File?, avatarUrl: String?, size: Int) {
    AsyncImage(
        model = file ?: avatarUrl,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = modifier.size(size.dp).clip(CircleShape)
    )
}
