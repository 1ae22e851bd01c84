/*
 * Gives half the height as the slide offset: 300 becomes 150.
 */
package app.settings.language

internal object EnterHalfSizeMapper : (Int) -> Int {

    override fun invoke(fullHeight: Int): Int {
        return fullHeight / 2
    }
}
