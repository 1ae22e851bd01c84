/*
 * Index-based key lambda; every item must be a RemoteDeviceState, since the cast throws otherwise.
 */
package app.dialog

class ListItemTransform(private val transform: DeviceIdMapper, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return transform.invoke(item as RemoteDeviceState)
    }
}
