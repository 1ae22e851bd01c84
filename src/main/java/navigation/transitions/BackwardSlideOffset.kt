/*
 * Returns a constant -1000 offset, whatever size it is given.
 */
package navigation.transitions

object BackwardSlideOffset : (Int) -> Int {
    override fun invoke(fullHeight: Int) = -1000
}
