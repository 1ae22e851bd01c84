// Stand-in for the options builder of the CanHub image cropper 4.3 (com.canhub.cropper:android-
// image-cropper, not served here). Its successor on the class path, com.vanniktech:android-image-
// cropper 4.5.0 (same package), takes the options as a CropImageOptions and dropped the builder:
// options {} fills one through the 4.3 setters and hands back the contract's options.
package com.canhub.cropper

import android.graphics.Bitmap
import android.net.Uri

class CropImageContractOptionsBuilder internal constructor(private val uri: Uri?) {
    val cropImageOptions = CropImageOptions()

    fun setGuidelines(guidelines: CropImageView.Guidelines) = apply { cropImageOptions.guidelines = guidelines }

    fun setOutputCompressFormat(format: Bitmap.CompressFormat) = apply { cropImageOptions.outputCompressFormat = format }

    fun setRequestedSize(width: Int, height: Int, options: CropImageView.RequestSizeOptions) = apply {
        cropImageOptions.outputRequestWidth = width
        cropImageOptions.outputRequestHeight = height
        cropImageOptions.outputRequestSizeOptions = options
    }

    /** A ratio also fixes it, as in 4.3. */
    fun setAspectRatio(x: Int, y: Int) = apply {
        cropImageOptions.aspectRatioX = x
        cropImageOptions.aspectRatioY = y
        cropImageOptions.fixAspectRatio = true
    }

    fun setFixAspectRatio(fixed: Boolean) = apply { cropImageOptions.fixAspectRatio = fixed }

    fun setCropMenuCropButtonTitle(title: CharSequence?) = apply { cropImageOptions.cropMenuCropButtonTitle = title }

    internal fun build() = CropImageContractOptions(uri, cropImageOptions)
}

fun options(uri: Uri? = null, builder: CropImageContractOptionsBuilder.() -> Unit = {}): CropImageContractOptions =
    CropImageContractOptionsBuilder(uri).apply(builder).build()
