package graphics.painter

import unit.Resource

import geometry.ButtonImpl
import geometry.FavoritesOwner
import geometry.PackedPosition
import geometry.RectFactory

import graphics.BackgroundUpdateLambda
import graphics.CommentItemData
import graphics.DialogState

import drawscope.DrawScope

/**
 * Draws content into a [DrawScope], applying alpha and a color filter either itself or
 * through an offscreen layer.
 */
abstract class Painter {
    /**
     * Created lazily on the first alpha or filter that needs a layer, then reused on later draws.
     */
    @JvmField var paint: BackgroundUpdateLambda? = null
    @JvmField var useLayer = false
    @JvmField var colorFilter: DialogState? = null
    @JvmField var alpha: Float = 1.0f
    @JvmField var layoutDirection: Resource = Resource.Ltr

    /**
     * Draw callback that forwards to [onDraw].
     */
    private val drawLambda: DrawScope.() -> Unit = { onDraw() }

    /**
     * Returns the intrinsic size of the painter.
     */
    abstract val intrinsicSize: Long

    /**
     * Sets the alpha value to the alpha parameter value [alpha]. Returning true to indicate
     * this alpha property is supported by this Painter implementation.
     *
     * Return false to indicate that alpha is unsupported so that the content is drawn
     * into an offscreen layer with alpha applied.
     *
     * @param alpha to apply to the contents of the [Painter] when it is drawn
     */
    open fun applyAlpha(alpha: Float): Boolean = false

    /**
     * Sets the color filter parameter value [colorFilter]. Returning true to indicate that
     * this property is supported by this Painter implementation.
     *
     * Return false to indicate that colorFilter is unsupported so that the content is drawn
     * into an offscreen layer with the color filter applied.
     *
     * @param colorFilter color filter to use to draw the content of the [Painter]
     */
    open fun applyColorFilter(colorFilter: DialogState?): Boolean = false

    /**
     * Called when the layout direction of the draw scope differs from the last one seen.
     *
     * @param layoutDirection the new layout direction
     */
    open fun onLayoutDirectionChanged(layoutDirection: Resource) {}

    /**
     * Paint the content within the given size, applying the alpha and color filter.
     *
     * @param size the size to draw within the provided DrawScope.
     * @param alpha the alpha value to apply when rendering the content of this painter.
     * @param colorFilter to apply on top of this Painter. This is optional and can be null.
     */
    fun draw(
        g: DrawScope,
        size: Long,
        alpha: Float,
        colorFilter: DialogState?
    ) {
        // State only changes when alpha differs from the last draw. Because the initial value is
        // 1.0, a first draw at full alpha does nothing here.
        if (this.alpha != alpha) {
            if (!applyAlpha(alpha)) {
                // Full opacity needs no layer, so the layer is dropped. The paint keeps alpha 1 in
                // case the paint is reused.
                if (alpha == 1.0f) {
                    paint?.setAlpha(alpha)
                    useLayer = false
                } else {
                    val p = paint ?: CommentItemData.create().also { paint = it }
                    p.setAlpha(alpha)
                    useLayer = true
                }
            }
            // The value is recorded even when the subclass applied it, so it is not reapplied on
            // the next draw.
            this.alpha = alpha
        }

        if (this.colorFilter != colorFilter) {
            if (!applyColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    paint?.setColorFilter(null)
                    useLayer = false
                } else {
                    val p = paint ?: CommentItemData.create().also { paint = it }
                    p.setColorFilter(colorFilter)
                    useLayer = true
                }
            }
            this.colorFilter = colorFilter
        }

        val direction = g.layoutDirection
        // Fires only on a change. Since the default is Ltr, a first draw in Ltr does not call the
        // hook.
        if (this.layoutDirection != direction) {
            onLayoutDirectionChanged(direction)
            this.layoutDirection = direction
        }

        // Shrink the drawing area from the right and bottom down to the requested size
        val insetRight = ButtonImpl.width(g.size) - ButtonImpl.width(size)
        val insetBottom = ButtonImpl.height(g.size) - ButtonImpl.height(size)

        // The left and top insets are zero, so content keeps the scope origin. For example, a
        // 200x100 scope and a 150x80 size shrink the area by 50 on the right and 20 on the bottom.
        g.drawContext.transform.inset(0.0f, 0.0f, insetRight, insetBottom)

        // Nothing is drawn for zero alpha or an empty size, but the inset below is still undone.
        if (alpha > 0.0f && ButtonImpl.width(size) > 0.0f && ButtonImpl.height(size) > 0.0f) {
            if (useLayer) {
                // The layer covers only the requested size, starting at the origin.
                val bounds = RectFactory.create(
                    PackedPosition.zero,
                    FavoritesOwner.size(
                        ButtonImpl.width(size),
                        ButtonImpl.height(size)
                    )
                )
                val canvas = g.drawContext.canvas
                val p = paint ?: CommentItemData.create().also { paint = it }
                // restore sits in finally so saveLayer stays balanced even if onDraw throws.
                try {
                    canvas.saveLayer(bounds, p)
                    g.onDraw()
                } finally {
                    canvas.restore()
                }
            } else {
                g.onDraw()
            }
        }

        // Negates exactly the insets applied above, so later drawing in the same scope sees the
        // original bounds.
        g.drawContext.transform.inset(-0.0f, -0.0f, -insetRight, -insetBottom)
    }

    /**
     * Paint the contents of the Painter resource onto the drawing surface.
     */
    abstract fun DrawScope.onDraw()

}
