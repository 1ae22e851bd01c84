/*
 * Uses a minimal subclass that records each list passed to onItemsChosen. It checks an audio
 * request whose permission is already granted, then a camera denial fed directly as a result.
 */
package app.core

import android.Manifest
import android.content.pm.PackageManager
import app.permissions.Equipment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Asking for permissions: granted ones reach the screen's callback, a refusal opens the denied dialog. */
@RunWith(RobolectricTestRunner::class)
class BasePermissionActivityTest {
    /**
     * Each call to onItemsChosen appends its list, so the tests can count calls as well as read
     * contents.
     */
    class Host : BasePermissionActivity() {
        val chosen = mutableListOf<List<String>>()
        override fun onItemsChosen(permissions: List<String>) {
            chosen += permissions
        }
    }

    @Test
    fun grantedPermissionsReachTheCallbackAndARefusalOpensTheDeniedDialog() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Granted before the request, so no system prompt is needed.
        shadowOf(host.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        host.requestAppPermissions(null, Equipment2.audioPermissions)
        // The request is expected to be answered at once with RECORD_AUDIO as the only chosen
        // permission.
        assertEquals(listOf(listOf(Manifest.permission.RECORD_AUDIO)), host.chosen)

        // Request code 123 with CAMERA denied is passed straight to the result handler.
        host.onRequestPermissionsResult(123, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Still one recorded call: the denial does not reach onItemsChosen.
        assertEquals(1, host.chosen.size)
    }
}
