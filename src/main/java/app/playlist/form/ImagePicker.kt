/*
 * Wraps content in a clickable Box that opens the CanHub crop screen and reports the cropped file
 * path or an error to the caller. A click launches the crop activity with options derived from
 * imageType. The result comes back through the remembered launcher. On success it calls
 * onImagePickedSuccess with the path and then onImagePickedFailure(null); on error it calls
 * onImagePickedFailure with the error.
 */
package app.playlist.form

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options

@Composable
fun ImagePickerComponent(
    modifier: Modifier = Modifier,
    imageType: ImageType,
    onImagePickedSuccess: (String) -> Unit,
    onImagePickedFailure: (Exception?) -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    val context = LocalContext.current
    var imagePath by remember { mutableStateOf("") }

    val launcher = rememberLauncherForActivityResult(
        CropImageContract()
    ) { result ->

        if (result.error == null) {
            // A successful result whose file path resolves to null triggers neither callback.
            val imagePathResult = result.getUriFilePath(context)
            if (imagePathResult != null) {
                imagePath = imagePathResult
                onImagePickedSuccess(imagePathResult)
                onImagePickedFailure(null)
                imagePath = ""
            }
        } else {
            onImagePickedFailure(result.error)
            imagePath = ""
        }
    }

    val onClick = {
        try {
            launcher.launch(
                options {
                    setGuidelines(CropImageView.Guidelines.ON)
                    setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                    // Output is scaled to fit inside the imageType width by height, and the crop
                    // frame is locked to the same ratio, so a type of 1024 by 256 gives a 4:1
                    // frame.
                    setRequestedSize(
                        imageType.width,
                        imageType.height,
                        CropImageView.RequestSizeOptions.RESIZE_INSIDE
                    )
                    setAspectRatio(imageType.width, imageType.height)
                    setFixAspectRatio(true)
                    setCropMenuCropButtonTitle("Save")
                }
            )
        } catch (e: Exception) {
            onImagePickedFailure(e)
        }
    }

    Box(
        modifier = modifier.wrapContentSize().clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
        content = content,
    )
}
