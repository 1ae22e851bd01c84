/*
 * Calls refresh on the discoverer of every entry in the list, skipping entries without one, and
 * logs once per entry.
 */
package app.equipment3

import androidx.compose.runtime.snapshots.SnapshotStateList
import discovery.DiscoveryEntry
import timber.log.Timber

suspend fun stopDiscovery(
    discoveryEntries: SnapshotStateList<DiscoveryEntry>
) {
    discoveryEntries.forEach { entry ->
        Timber.tag("EquipmentDiscovery")
        Timber.i("Discovery presenter destroyed")
        entry.discoverer?.refresh()
    }
}
