/*
 * Scans one QR code with the camera and hands its text back to the calling activity as a result.
 * onCreate builds the view binding by hand, places a full-screen QRScannerView in the content
 * frame and sends the starting flash, focus and format settings to it. onResume then starts the
 * camera once camera permission is held, asking for that permission first when needed. The scanner
 * reports a decoded code through handleResult, which returns it with RESULT_OK and closes the
 * screen, while Back returns RESULT_CANCELED. The flashOn and autoFocusOn flags are the state
 * shared by the setup code and the four toggle buttons.
 */
package com.jalrilia.trainingapps.helper.remotedisplay

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.trainingapps.helper.R

import base.ActivityBase

import databinding.ScannerBinding

import androidx.core.content.ContextCompat

import app.analytics.LogDispatcher

import androidx.core.app.ActivityCompat

import androidx.viewbinding.ViewBindings

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

class ActivityQRScanner : ActivityBase(), QRScannerView.ResultHandler {

    /**
     * Created in onCreate; every later method dereferences it with !!, so none of them may run
     * before onCreate has done so.
     */
    @JvmField
    var scannerView: QRScannerView? = null
    lateinit var binding: ScannerBinding
    /**
     * Current flash and auto-focus choices: setPropertySelect sends their starting values to the
     * scanner, and each toggle flips one and sends it again.
     */
    @JvmField
    var flashOn = false
    @JvmField
    var autoFocusOn = true

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(ActivityQRScanner.RESULT_CANCELED, Intent())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root: View = layoutInflater.inflate(R.layout.scanner, null, false)
        // Each of the four buttons is looked up by id, and a missing one fails creation at once
        // with a NullPointerException naming the resource. hibernate becomes the auto-focus off
        // button, hibernate_retry the on button, light_mode flash off and light_mode_retry flash
        // on.
        val autoFocusOffButton: ImageView = ViewBindings.findChildViewById<View>(root, R.id.hibernate) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(R.id.hibernate)
            )
        val autoFocusOnButton: ImageView = ViewBindings.findChildViewById<View>(root, R.id.hibernate_retry) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(R.id.hibernate_retry)
            )
        val flashOffButton: ImageView = ViewBindings.findChildViewById<View>(root, R.id.light_mode) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(R.id.light_mode)
            )
        val flashOnButton: ImageView = ViewBindings.findChildViewById<View>(root, R.id.light_mode_retry) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(R.id.light_mode_retry)
            )
        binding = ScannerBinding(root as RelativeLayout, autoFocusOffButton, autoFocusOnButton, flashOffButton, flashOnButton)

        setContentView(binding.rootView)

        // The scanner view is built in code and fills the content_frame container, so it sits
        // inside the inflated layout together with the buttons.
        scannerView = QRScannerView(this)

        scannerView!!.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        (findViewById<View>(R.id.content_frame) as RelativeLayout).addView(scannerView)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Must come after scannerView is created, since it dereferences it; initView in turn needs
        // binding to be set already.
        setPropertySelect()

        initView()
    }

    override fun onPause() {
        super.onPause()
        // The camera is released whenever the screen leaves the foreground, and onResume starts it
        // again.
        scannerView!!.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        LogDispatcher.logScreenView(this, ScreenTag.REMOTE_DISPLAY_SCAN)

        // Runtime permissions exist only from API 23; on older releases the camera permission is
        // granted at install, so the camera starts directly. When the permission is missing, the
        // camera is started later from onRequestPermissionsResult instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The request code 5678 must match the branch in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    5678
                )
            } else {
                // Start camera on resume
                startCamera()
            }
        } else {
            // Start camera on resume
            startCamera()
        }
    }

    override fun onStop() {
        super.onStop()
        scannerView!!.stopCamera()
    }

    /**
     * Called by the scanner with a decoded code, and only QR codes reach it because
     * setPropertySelect limits the formats. The text is returned under scan_qr_code_data, and the
     * activity then closes.
     */
    override fun handleResult(rawResult: Result) {
        rawResult.barcodeFormat.toString()
        val resultIntent = Intent()
        resultIntent.putExtra(
            "scan_qr_code_data",
            rawResult.text
        )
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun initView() {
        binding.flashOffButton.setOnClickListener { toggleFlash(binding) }
        binding.flashOnButton.setOnClickListener { toggleFlash(binding) }
        binding.autoFocusOffButton.setOnClickListener { toggleAutoFocus(binding) }
        binding.autoFocusOnButton.setOnClickListener { toggleAutoFocus(binding) }
    }

    /**
     * Flips autoFocusOn, applies it to the scanner and shows only the button for the new state.
     * For example, starting from true, one tap leaves autoFocusOn false with autoFocusOffButton
     * visible and autoFocusOnButton gone. toggleFlash works the same way on flashOn.
     */
    fun toggleAutoFocus(binding: ScannerBinding) =
        with(binding) {
            if (autoFocusOn) {
                autoFocusOn = false
                scannerView!!.setAutoFocus(autoFocusOn)
                autoFocusOnButton.visibility = View.GONE
                autoFocusOffButton.visibility = View.VISIBLE
            } else {
                autoFocusOn = true
                scannerView!!.setAutoFocus(autoFocusOn)
                autoFocusOffButton.visibility = View.GONE
                autoFocusOnButton.visibility = View.VISIBLE
            }
        }

    fun toggleFlash(binding: ScannerBinding) =
        with(binding) {
            if (flashOn) {
                flashOn = false
                scannerView!!.setFlash(flashOn)
                flashOnButton.visibility = View.GONE
                flashOffButton.visibility = View.VISIBLE
            } else {
                flashOn = true
                scannerView!!.setFlash(flashOn)
                flashOffButton.visibility = View.GONE
                flashOnButton.visibility = View.VISIBLE
            }
        }

    /**
     * Gives the scanner its starting state from the two flags before the camera opens, and
     * restricts decoding to QR codes.
     */
    private fun setPropertySelect() {
        scannerView!!.setAutoFocus(autoFocusOn)
        scannerView!!.setFlash(flashOn)
        scannerView!!.setFormats(listOf(BarcodeFormat.QR_CODE))
        scannerView!!.setAspectTolerance(0.5f)
    }

    fun startCamera() {
        // Registers this activity to receive decoded results before the camera starts.
        scannerView!!.setResultHandler(this)

        // First back-facing camera, otherwise the last one checked (-1 when there is none)
        val cameraId: Int = run {
            val numberOfCameras = Camera.getNumberOfCameras()
            val cameraInfo = Camera.CameraInfo()
            var i = 0
            var idx = -1
            while (i < numberOfCameras) {
                Camera.getCameraInfo(i, cameraInfo)
                idx = i
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    break
                }
                i++
            }
            idx
        }

        // When the device has no camera, cameraId stays -1 and is passed on unchanged.
        scannerView!!.startCamera(cameraId)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults counts as a denial, as when the request is interrupted: a toast is
        // shown and the screen closes without calling setResult.
        when (requestCode) {
            5678 -> {
                if ((grantResults.isNotEmpty()
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    startCamera()
                } else {
                    Toast.makeText(this, R.string.no_camara, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Same value as Activity.RESULT_CANCELED; onBackPressed reports it.
         */
        const val RESULT_CANCELED = 0
    }
}
