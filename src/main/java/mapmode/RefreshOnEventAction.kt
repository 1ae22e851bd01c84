/*
 * Passes event notifications on to the fragment's updateBackgrounds call.
 */
package mapmode

internal class RefreshOnEventAction(
    private val mapFragment: MapModeFragment,
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        val boolean = any as Boolean?
        mapFragment.updateBackgrounds()
    }
}
