/*
 * A function object that ignores its argument and always returns null.
 */
package app.equipment.management

object NullResultLambda : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return null
    }
}
