/*
 * Halves an integer with truncating division: 7 maps to 3, -7 to -3.
 */
package app.ui

object HalfIntMapper : (Int) -> Int {
    override fun invoke(total: Int) = total / 2
}
