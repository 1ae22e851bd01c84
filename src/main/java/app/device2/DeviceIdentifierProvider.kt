/*
 * Supplies a device identifier by checking an in-memory cache, then shared preferences, and only
 * then creating one from ANDROID_ID or the current time. A newly created value is written to
 * preferences and cached, so later calls return the same string.
 */
package app.device2

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import androidx.core.content.edit
import logging.AppLogger

class DeviceIdentifierProvider(
    val context: Context,
    private val userSharedPreferences: SharedPreferences
) {
    private var cachedDeviceId: String? = null

    fun getDeviceIdentifier(): String {
        // A blank cached value counts as missing and falls through to the preferences lookup.
        if (cachedDeviceId.isNullOrBlank().not()) {
            return cachedDeviceId!!
        }

        // We retrieve device identifier in shared preferences
        val pId = userSharedPreferences.getString("com.jalrilia.feature.PREFERENCES_DEVICE_IDENTIFIER", null)
        // Only null is checked here, so a stored blank string would still be returned and cached.
        if (pId != null) {
            cachedDeviceId = pId

            return pId
        }


        // We force the deviceIdentifier value to use system device id (if found)
        val systemDeviceId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            AppLogger.logger.warn("ANDROID_ID is not available : A generated Device Identifier is generated", e)
            null
        }

        val deviceIdentifier =
            systemDeviceId.takeUnless { it.isNullOrBlank() }
                ?.takeUnless {
                    // Rejects a value made entirely of one word character repeated six or more
                    // times, such as "aaaaaa"; "aaaaab" passes.
                    it.matches("(\\w)\\1{5,}".toRegex())
                }
                ?: System.currentTimeMillis().toString()

        userSharedPreferences.edit {
            putString("com.jalrilia.feature.PREFERENCES_DEVICE_IDENTIFIER", deviceIdentifier)
        }
        cachedDeviceId = deviceIdentifier

        return deviceIdentifier
    }
}
