/*
 * Halves an int, truncating toward zero: 7 gives 3 and -7 gives -3.
 */
package app.ui

internal object HalfIntFunction : (Int) -> Int {

    override fun invoke(value: Int): Int {
        return value / 2
    }
}
