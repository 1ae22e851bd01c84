/*
 * Drives ActivityQRScanner without a camera by calling its handlers directly. A decoded QR result
 * must come back to the caller as RESULT_OK, with its text under "scan_qr_code_data", and must
 * finish the activity. A denied camera permission must finish the activity without RESULT_OK.
 */
package com.jalrilia.trainingapps.helper.remotedisplay

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityQRScannerTest {

    @Test
    fun aReadCodeIsHandedBackToTheCaller() {
        // Only create() is called, so the activity is never resumed and the test calls its
        // callbacks by hand.
        val activity = Robolectric.buildActivity(ActivityQRScanner::class.java).create().get()

        // A ZXing Result with null raw bytes and null result points; only its text and format are
        // given.
        activity.handleResult(Result("482913", null, null, BarcodeFormat.QR_CODE))

        // The shadow exposes the result code and Intent the activity set through setResult.
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals("482913", shadow.resultIntent.getStringExtra("scan_qr_code_data"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRefusedCameraClosesTheScannerWithoutACode() {
        val activity = Robolectric.buildActivity(ActivityQRScanner::class.java).create().get()

        // The permission answer is delivered straight to the activity, as the system would after a
        // refused prompt.
        activity.onRequestPermissionsResult(5678, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))

        assertTrue(activity.isFinishing)
        // Any result code other than RESULT_OK passes, so the check holds whether or not setResult
        // was called.
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
