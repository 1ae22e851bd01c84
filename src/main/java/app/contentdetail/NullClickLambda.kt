/*
 * Adapts a Boolean? callback to a no-argument click that always passes null.
 */
package app.contentdetail

class NullClickLambda(
    private val onClick: (Boolean?) -> Unit
): Function0<Unit> {
    override fun invoke() {
        onClick(null)
    }
}
