/*
 * Binds a fixed list of remote devices into rows inflated from item_remote_device. Each row's
 * remove button compares the device's browser id with Analytics.connectedDevice, calls
 * RemoteDisplayManager.dissociate on a match, and then reports the device through the manager's
 * listener. The list passed in is only read here and never changed.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.remotedisplay.Analytics
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager

/**
 * The stored remote displays: name, browser and device, and a button that unlinks the display
 * (the connected one is dissociated on the server first).
 */
class RemoteDevicesAdapter(private val devices: List<JalriliaRemoteDevice>) : RecyclerView.Adapter<RemoteDevicesAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.remoteDeviceName)
        val details: TextView = view.findViewById(R.id.remoteDeviceDetails)
        val remove: ImageButton = view.findViewById(R.id.remoteDeviceRemoveButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_remote_device, parent, false))

    override fun getItemCount(): Int = devices.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = devices[position]
        // A device with no display name is shown by its browser id.
        holder.name.text = device.displayName ?: device.browserId
        // Null parts are dropped, so a device with only one of the two shows it alone, without the
        // " - " separator.
        holder.details.text = listOfNotNull(device.browser, device.device).joinToString(" - ")
        holder.remove.setOnClickListener {
            // A missing connected device gives null here, which also equals a device whose browser
            // id is null.
            if (Analytics.connectedDevice?.browserId == device.browserId) {
                RemoteDisplayManager.dissociate(it.context)
            }
            // This runs whether or not the device was connected; with no listener set, nothing
            // more happens.
            RemoteDisplayManager.listener?.onDissociate(device)
        }
    }
}
