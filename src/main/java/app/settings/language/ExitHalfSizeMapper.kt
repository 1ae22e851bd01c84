/*
 * Gives half the height as the exit offset; odd heights round down.
 */
package app.settings.language

internal object ExitHalfSizeMapper : (Int) -> Int {

    override fun invoke(fullHeight: Int): Int {
        return fullHeight / 2
    }
}
