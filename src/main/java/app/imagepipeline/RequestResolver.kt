package app.imagepipeline

import android.graphics.Bitmap
import android.os.Build
import coil.request.NullRequestDataException
import loader.ImageLoader
import size.Dimension
import size.Scale
import size.Size
import target.ViewTarget
import util.ApiBitmapPolicy
import util.BitmapPolicy
import util.ConfigUtils
import util.HardwareBitmapPolicy
import util.HardwareConfigs
import util.HardwareFlags
import util.RequestUtils
import util.Settings

/** Builds decoding options and error results for an [ImageRequest]. */
class RequestResolver(
    val loader: ImageLoader,
    val settings: Settings
) {
    /**
     * Picked once when the resolver is built. The below-26-or-flag branch comes first, so the flag
     * also turns off hardware bitmaps on API 26 and 27.
     */
    val bitmapPolicy: BitmapPolicy = when {
        // No hardware bitmaps below API 26 or when the flag is set.
        Build.VERSION.SDK_INT < 26 || HardwareFlags.isEnabled -> HardwareBitmapPolicy(false)

        // API 26 and 27 use their own policy.
        Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27 -> ApiBitmapPolicy()

        // Allow hardware bitmaps on all other versions.
        else -> HardwareBitmapPolicy(true)
    }

    fun createOptions(
        request: ImageRequest,
        size: Size
    ): Options {
        // Transformations only accept the configs listed in HardwareConfigs.
        val isValidConfig = request.transformations.isEmpty() ||
                request.config in HardwareConfigs.configs
        // Don't use an invalid config.
        val sanitizedConfig = when {
            // Checked before the hardware branch, so a config rejected because of transformations
            // becomes ARGB_8888 without the hardware checks running.
            !isValidConfig -> Bitmap.Config.ARGB_8888
            ConfigUtils.isHardware(request.config) -> {
                // Don't use hardware bitmaps if the request isn't allowed to or if the bitmap policy rejects the size.
                if (!isHardwareAllowed(request, request.config) || !bitmapPolicy.allows(size)) {
                    // Both the per-request check and the size policy must pass to keep a hardware
                    // config.
                    Bitmap.Config.ARGB_8888
                } else {
                    request.config
                }
            }
            else -> request.config
        }

        // The request's precision is used only when the setting is on.
        val precisionMode = if (settings.precisionEnabled) {
            request.precision
        } else {
            PrecisionMode.DISABLED
        }
        // If either dimension is Original there is nothing to scale against, so FIT is used
        // whatever the request asked for.
        val scale = if (size.width != Dimension.Original && size.height != Dimension.Original) {
            request.scale
        } else {
            Scale.FIT
        }

        // RGB_565 is allowed only with no transformations and a config other than ALPHA_8.
        return Options(
            context = request.context,
            config = sanitizedConfig,
            colorSpace = request.colorSpace,
            size = size,
            scale = scale,
            allowInexactSize = RequestUtils.getAllowInexactSize(request),
            allowRgb565 = request.allowRgb565 && request.transformations.isEmpty() && sanitizedConfig != Bitmap.Config.ALPHA_8,
            premultipliedAlpha = request.premultipliedAlpha,
            parameters = request.parameters,
            diskCachePolicy = request.diskCachePolicy,
            networkCachePolicy = request.networkCachePolicy,
            memoryCachePolicy = request.memoryCachePolicy,
            placeholder = request.placeholder,
            error = request.error,
            precision = precisionMode
        )
    }

    companion object {

        fun createErrorResult(
            request: ImageRequest,
            throwable: Throwable
        ): ErrorResult {
            // With no request data, the fallback drawable is tried first, and the error drawable
            // only if the fallback resolves to null.
            val drawable = if (throwable is NullRequestDataException) {
                RequestUtils.getDrawable(request, request.fallbackResId, request.fallbackDrawable, request.defaults.fallback)
                    ?: RequestUtils.getDrawable(request, request.errorResId, request.errorDrawable, request.defaults.error)
            } else {
                RequestUtils.getDrawable(request, request.errorResId, request.errorDrawable, request.defaults.error)
            }
            return ErrorResult(drawable, request, throwable)
        }

        /**
         * Non-hardware configs always pass. A hardware config is refused only when the request
         * disallows it, or when an attached view lacks hardware acceleration.
         */
        fun isHardwareAllowed(request: ImageRequest, config: Bitmap.Config): Boolean {
            if (!ConfigUtils.isHardware(config)) return true
            if (!request.allowHardware) return false
            val target = request.target as? ViewTarget<*>
            return when {
                // Non-view targets and detached views have nothing to check and are allowed.
                target == null -> true
                // A view that is attached to a window without hardware acceleration can't use hardware bitmaps.
                target.view.isAttachedToWindow && !target.view.isHardwareAccelerated -> false
                else -> true
            }
        }
    }
}
