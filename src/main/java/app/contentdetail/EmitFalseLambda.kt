/*
 * Zero-argument callback that always reports false to onResult.
 */
package app.contentdetail

class EmitFalseLambda(
    private val onResult: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onResult(false)
    }
}
