/*
 * A function object that ignores its argument and always returns null.
 */
package app.multiplayer.ui

object NullMapper : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
