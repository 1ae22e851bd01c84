package app.permissions

import android.Manifest
import android.os.Build
import androidx.annotation.StringRes

/**
 * A runtime permission the application asks for: the platform permission, the message that
 * explains why it is needed (rationale) and the one shown once it was refused (denied).
 */
enum class Equipment2(
    val permission: String,
    @StringRes val rationaleMessage: Int,
    @StringRes val deniedMessage: Int,
) {
    CAMERA(Manifest.permission.CAMERA, R.string.android15Camera, R.string.camera_permission_denied),
    FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, R.string.location_permission_rationale, R.string.location_permission_denied),
    COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.location_permission_rationale, R.string.location_permission_denied),
    BLUETOOTH_SCAN(Manifest.permission.BLUETOOTH_SCAN, R.string.bluetooth_permission_rationale, R.string.bluetooth_permission_denied),
    BLUETOOTH_CONNECT(Manifest.permission.BLUETOOTH_CONNECT, R.string.bluetooth_permission_rationale, R.string.bluetooth_permission_denied),
    POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS, R.string.post_notifications_permission_rationale, R.string.notifications_permission_denied),
    CONTACTS(Manifest.permission.READ_CONTACTS, R.string.permission_contacts_just_friends_desc, R.string.contacts_permission_denied),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, R.string.audio_permission_rationale, R.string.audio_permission_denied);

    /** The groups the screens ask for together. */
    object EquipmentFactory {
        /** Everything the application needs to find and use equipment, asked at once. */
        fun all(): List<Equipment2> = availableEquipment() + notificationPermissions
    }

    companion object {
        val locationPermissions: List<Equipment2> = listOf(FINE_LOCATION, COARSE_LOCATION)

        /** Only API 33 and above ask for the notification permission at run time. */
        val notificationPermissions: List<Equipment2>
            get() = if (Build.VERSION.SDK_INT >= 33) listOf(POST_NOTIFICATIONS) else emptyList()

        val contactsPermissions: List<Equipment2> = listOf(CONTACTS)

        val audioPermissions: List<Equipment2> = listOf(RECORD_AUDIO)

        /** What a Bluetooth discovery needs to run on every version. */
        val allTypes: List<Equipment2> = listOf(FINE_LOCATION, COARSE_LOCATION, BLUETOOTH_SCAN, BLUETOOTH_CONNECT)

        /**
         * What a Bluetooth discovery needs on this version: the scan and connect permissions from
         * API 31, location before.
         */
        fun availableEquipment(): List<Equipment2> =
            if (Build.VERSION.SDK_INT >= 31) listOf(BLUETOOTH_SCAN, BLUETOOTH_CONNECT) else locationPermissions

        /** The entry of a platform permission; throws for one the application never asks for. */
        fun fromPermission(permission: String): Equipment2 = entries.first { it.permission == permission }
    }
}
