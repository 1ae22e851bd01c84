package app.ui.model

import Y.NeverEqualPolicy
import Y.mutableIntStateOf
import Y.mutableStateOf
import b1.LayoutDirection
import p0.Size
import q0.ColorFilter
import s0.DrawScope
import graphics.painter.Painter

/**
 * Painter that forwards drawing to a ButtonImpl and keeps the alpha and color filter it is given.
 */
class PainterWrapper(c: AppleInAppPurchase) : Painter() {

    val painterDelegate: ButtonImpl

    /**
     * NeverEqualPolicy makes every write notify readers, even when the new value equals the old
     * one.
     */
    val colorState = mutableStateOf(Size(Size.Zero), NeverEqualPolicy)
    val flipForRtl = mutableStateOf(false, NeverEqualPolicy)
    /**
     * Read in onDraw, so incrementing it asks for another draw.
     */
    val redrawCount = mutableIntStateOf(0)

    init {
        painterDelegate = ButtonImpl(c)
        painterDelegate.invalidateCallback = {
            // Bump the redraw counter at most once per draw so the painter gets redrawn.
            if (lastDrawCount == redrawCount.intValue) {
                redrawCount.intValue++
            }
        }
    }

    var alpha5: Float
    /**
     * Color filter passed to applyColorFilter; when null the delegate's own filter is used.
     */
    var colorFilter3: ColorFilter? = null

    /**
     * Redraw count seen by the last draw; the invalidate callback only bumps the
     * counter while it still matches.
     */
    var lastDrawCount: Int


    constructor() : this(AppleInAppPurchase())

    init {
        alpha5 = 1.0f
        // -1 never matches the counter, which starts at 0, so an invalidate before the first draw
        // still bumps it.
        lastDrawCount = -1
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Returning true tells Painter the alpha is applied here, when drawing.
        alpha5 = alpha;
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter3 = colorFilter
        return true
    }

    override fun onDraw(drawScope: DrawScope) {
        val filter = colorFilter3 ?: painterDelegate.intrinsicColorFilter.value
        val delegate = painterDelegate
        if (flipForRtl.value && drawScope.layoutDirection == LayoutDirection.Rtl) {
            // Mirror horizontally around the center, then restore the canvas and the size.
            val center = drawScope.center
            val drawContext = drawScope.drawContext
            val previousSize = drawContext.size
            drawContext.canvas.save()
            drawContext.transform.scale(-1f, 1f, center)
            delegate.draw(drawScope, alpha5, filter)
            drawContext.canvas.restore()
            drawContext.size = previousSize
        } else {
            delegate.draw(drawScope, alpha5, filter)
        }
        // Recorded after drawing so that the next invalidate bumps the counter exactly once.
        lastDrawCount = redrawCount.intValue
    }

    /**
     * Zero until colorState is written.
     */
    override val intrinsicSize: Long
        get() {
            return this.colorState.value.packedValue
        }
}
