/*
 * Configures the crop options it receives: sets fixed values on the b member of cropOptions and
 * copies both aspect ratio values from cropConfig.
 */
package app.playlist.form

import W5.p_2
import com.canhub.cropper.CropImageView

class CropOptionsLambda(val cropConfig: CropConfig) : (p_2) -> Unit {
    override fun invoke(cropOptions: p_2) {
        cropOptions.b.h = CropImageView.e_2.ON
        cropOptions.b.c = CropImageView.d_2.RECTANGLE
        cropOptions.b.t = cropConfig.aspectRatioX
        cropOptions.b.u = cropConfig.aspectRatioY
        cropOptions.b.s = true
        cropOptions.b.a = true
        cropOptions.b.b = false
    }
}
