/*
 * Turns any Number into an Int, so 3.7 becomes 3; null or non-number input makes the cast throw.
 */
package app.ui

private object SliderIndexMapper : (Any?) -> Int {
    override fun invoke(it: Any?): Int = (it as Number).toInt()
}
