/*
 * A Glide bitmap transformation that crops the image to a circle and draws a ring of borderColor
 * over its edge; the colour also feeds the cache key and equality, so rings of different colours
 * are cached apart.
 */
package transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Crops a rider's avatar to a circle and rings it with [borderColor], as the map markers show
 * riders.
 */
class GlideTransform(private val borderColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        // The ring's width is a sixteenth of the cropped width, e.g. 8 px on a 128 px bitmap.
        val stroke = circle.width / 16f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = stroke
            color = borderColor
        }
        val radius = circle.width / 2f
        // The radius is cut by half the stroke so the ring's outer edge meets the bitmap edge: 64
        // − 4 = 60 px for a 128 px bitmap.
        Canvas(circle).drawCircle(radius, radius, radius - stroke / 2, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("transform.GlideTransform$borderColor".toByteArray())
    }

    /**
     * Matches the cache key: instances with the same colour count as the same transformation.
     */
    override fun equals(other: Any?): Boolean = other is GlideTransform && other.borderColor == borderColor

    override fun hashCode(): Int = borderColor
}
