/*
 * Shared string handler that discards every value it receives.
 */
package app.settings3

object NoOpStringConsumer : Function1<String, Unit> {
    override fun invoke(value: String) {
    }
}
