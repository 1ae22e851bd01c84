/*
 * Ignores its argument and returns null for any input.
 */
package me

object NullLambda : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = null
}
