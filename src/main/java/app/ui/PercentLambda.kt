/*
 * Returns the stored percent as a fraction on each call, so 25 yields 0.25.
 */
package app.ui

class PercentLambda(private val percent: Float) : () -> Float {
    override fun invoke(): Float = percent / 100f
}
