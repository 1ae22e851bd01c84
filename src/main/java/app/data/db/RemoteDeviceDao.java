/*
 * Declares data access for JalriliaRemoteDevice records: suspending lookups that take a
 * Continuation, a Flow that observes the device list, and blocking insert, update, rename and
 * remove calls.
 */
package app.data.db;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import com.jalrilia.api.helper.model.JalriliaRemoteDevice;

import kotlin.coroutines.Continuation;

public interface RemoteDeviceDao {
    /**
     * The return type is Object because, seen from Java, a suspend function returns either its
     * result or a suspension marker.
     */
    Object getDeviceById(int deviceId, Continuation<? super JalriliaRemoteDevice> continuation);

    JalriliaRemoteDevice getDeviceByAddress(String deviceAddress);

    long insertDevice(JalriliaRemoteDevice entity);

    Object hasDevices(Continuation<? super Boolean> continuation);

    Flow<List<JalriliaRemoteDevice>> observeDevices();

    void updateDevice(JalriliaRemoteDevice device);

    void updateDeviceName(int deviceId, String name);

    /** Deletes the device's row (matched by its id). */
    void remove(JalriliaRemoteDevice device);
}
