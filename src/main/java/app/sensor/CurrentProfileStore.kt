/*
 * Looks up the equipment row whose id is stored under the "currentProfileId" preference, returning
 * null when the DAO finds no match.
 */
package app.sensor

import android.content.SharedPreferences
import app.data.db.EquipmentDao
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfileDao

class CurrentProfileStore(
    val preferences: SharedPreferences,
    val profileRepo: JalriliaProfileDao,
    private val profileStore: EquipmentDao
) {

    fun getCurrentProfile(): EquipmentEntity? {
        // When the key is unset, -1 is read and passed to the DAO unchanged.
        val activeProfileId = preferences.getLong("currentProfileId", -1)
        return profileStore.findById(activeProfileId)
    }
}
