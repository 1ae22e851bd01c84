/*
 * Draws a rectangular region of an ImageBitmap, chosen by a packed pixel offset and size, scaled
 * to the size of the current DrawScope. It applies alpha and a color filter itself rather than
 * through a layer. The constructor checks the region against the image. onDraw hands the stored
 * alpha, filter and quality to DrawArcs.drawImage. Equality and hashing cover the image, region
 * and filter quality, but not alpha or the color filter.
 */
package graphics.painter

import math.FloatConverter

import unit.IntOffset
import unit.IntSize
import unit.IntSizes

import geometry.ButtonImpl

import graphics.DialogState
import graphics.FilterQuality
import graphics.ImageBitmap

import drawscope.DrawArcs
import drawscope.DrawScope

/**
 * A [Painter] that draws an [ImageBitmap].
 *
 * @param image The [ImageBitmap] to be drawn
 * @param srcOffset pixel offsets into the [image] to start drawing from
 * @param srcSize pixel dimensions of the [image] to draw
 */
class BitmapPainter(
    @JvmField val image: ImageBitmap,
    @JvmField val srcOffset: Long,
    @JvmField val srcSize: Long
) : Painter() {
    /**
     * Defaults to 1, which toString prints as "Low". It takes part in equals and hashCode.
     */
    @JvmField var filterQuality: Int = 1

    /**
     * Each Long packs its x or width in the high 32 bits and its y or height in the low 32 bits.
     * For example, a size of (100 shl 32) or 50 means 100 by 50, so the image must be at least 100
     * wide and 50 high.
     */
    init {
        // Offset and size must be non-negative and the size no larger than the image
        require(
            (srcOffset shr 32).toInt() >= 0 &&
                (srcOffset and 0xffffffffL).toInt() >= 0 &&
                (srcSize shr 32).toInt() >= 0 &&
                (srcSize and 0xffffffffL).toInt() >= 0 &&
                (srcSize shr 32).toInt() <= image.width &&
                (srcSize and 0xffffffffL).toInt() <= image.height
        )
    }

    /**
     * Size of the [image] to draw using [BitmapPainter]
     */
    @JvmField val dstSize: Long = srcSize
    /**
     * Set only through applyAlpha and applyColorFilter, these two values are passed on to
     * drawImage and left out of equals.
     */
    @JvmField var drawAlpha: Float = 1.0f
    @JvmField var drawColorFilter: DialogState? = null

    /**
     * Returning true tells Painter.draw that alpha is handled here, so draw does not switch on an
     * offscreen layer for it. The same holds for applyColorFilter.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        drawAlpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: DialogState?): Boolean {
        drawColorFilter = colorFilter
        return true
    }

    override val intrinsicSize: Long
        get() = IntSizes.toSize(dstSize)

    /**
     * Converts the scope's width and height to Ints with FloatConverter.roundToInt, so the source
     * region is stretched to fill the whole scope.
     */
    override fun DrawScope.onDraw() {
        val targetSize = IntSizes.of(
            FloatConverter.roundToInt(ButtonImpl.width(size)),
            FloatConverter.roundToInt(ButtonImpl.height(size))
        )
        DrawArcs.drawImage(this, image, srcOffset, srcSize, targetSize, drawAlpha, drawColorFilter, filterQuality, 328)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false

        if (image != other.image) return false
        if (!IntOffset.isEqual(srcOffset, other.srcOffset)) return false
        if (!IntSize.isEqual(srcSize, other.srcSize)) return false
        if (!FilterQuality.isEqual(filterQuality, other.filterQuality)) return false

        return true
    }

    /**
     * Hashes the same four fields that equals compares, so equal painters get equal hashes.
     */
    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + srcOffset.hashCode()
        result = 31 * result + srcSize.hashCode()
        result = 31 * result + filterQuality
        return result
    }

    override fun toString(): String {
        return "BitmapPainter(" +
            "image=$image, " +
            "srcOffset=${IntOffset.format(srcOffset)}, " +
            "srcSize=${IntSize.format(srcSize)}, " +
            "filterQuality=${when {
                FilterQuality.isEqual(filterQuality, 0) -> "None"
                FilterQuality.isEqual(filterQuality, 1) -> "Low"
                FilterQuality.isEqual(filterQuality, 2) -> "Medium"
                FilterQuality.isEqual(filterQuality, 3) -> "High"
                else -> "Unknown"
            }}" +
            ")"
    }
}
