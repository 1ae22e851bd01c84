/*
 * Singleton function object whose call does nothing, for slots that require a handler.
 */
package app.equipment.management

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
