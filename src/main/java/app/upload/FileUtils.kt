/*
 * Helpers for uploading an image file as a multipart form part.
 */
package app.upload

import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull

fun String.toFileOrNull(): File? {
    // Blank paths, including whitespace-only ones, give null; any other string becomes a File
    // without checking that it exists.
    return if (this.isBlank()) null else File(this)
}

fun File.createImagePart(imageUrlPartName: String): MultipartBody.Part {
    return MultipartBody.Part.createFormData(
        name = imageUrlPartName,
        filename = this.name,
        body = asRequestBody("image/*".toMediaTypeOrNull())
    )
}
