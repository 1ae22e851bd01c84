/*
 * Wraps a no-argument block so that each invoke runs it once.
 */
package profile.activities.ui

class ThunkLambda(
    val block: () -> Unit,
) : Function0<Unit> {
    public override operator fun invoke() {
        block()
    }
}
