/*
 * Returns null for every input; the companion holds one shared instance.
 */
package app.dialog

class NullSelectorFunction : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        return null
    }

    companion object {
        val nullSelector = NullSelectorFunction()
    }
}
