package unnamed

import app.data.db.RemoteDeviceDao
import app.data.db.RemoteDeviceDao2
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The stored remote displays, read at once (the older screens read them on the main thread). */
fun RemoteDeviceDao.getAll(): MutableList<JalriliaRemoteDevice> = runBlocking { observeDevices().first() }.toMutableList()

/** Forgets the stored display [device] (by its id), in a transaction as the DAO's own writes. */
fun RemoteDeviceDao.delete(device: JalriliaRemoteDevice) {
    val dao = this as RemoteDeviceDao2
    dao.database.runInTransaction { dao.deleteAdapter.handle(device) }
}

/** Stores the display [device] unless one with its browser id is already stored. */
fun RemoteDeviceDao.remember(device: JalriliaRemoteDevice) {
    if (device.browserId != null && getDeviceByAddress(device.browserId) == null) insertDevice(device)
}
