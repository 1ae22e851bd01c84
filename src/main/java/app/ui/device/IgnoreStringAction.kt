/*
 * A reusable String callback that ignores every value it receives.
 */
package app.ui.device

internal object IgnoreStringAction : (String) -> Unit {
  override fun invoke(it: String) {}
}
