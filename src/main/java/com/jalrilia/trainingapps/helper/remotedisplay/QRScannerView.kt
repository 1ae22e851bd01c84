/*
 * Camera opening and surface creation may come in either order, and startPreview runs once both
 * hold, called from startCamera or surfaceCreated. It binds the surface, applies size, focus and
 * flash, and registers the view for frames. Decoding goes on frame by frame until a read, when the
 * frame callback is removed. stopCamera releases the camera and clears it, so startCamera can open
 * one again.
 */
package com.jalrilia.trainingapps.helper.remotedisplay

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer

/**
 * A camera preview that reads barcodes: each preview frame is decoded with ZXing (limited to the
 * [setFormats] formats) until one is read, which goes to the [ResultHandler] on the main thread.
 * The preview fills the view; [setAspectTolerance] is how far the chosen preview size's aspect
 * ratio may stray from the view's.
 */
@Suppress("DEPRECATION")
class QRScannerView(context: Context) : FrameLayout(context), SurfaceHolder.Callback, Camera.PreviewCallback {

    interface ResultHandler {
        fun handleResult(rawResult: Result)
    }

    private val surface = SurfaceView(context)
    private val reader = MultiFormatReader()
    private val main = Handler(Looper.getMainLooper())
    private var camera: Camera? = null
    private var handler: ResultHandler? = null
    private var autoFocus = true
    private var flash = false
    /**
     * Allowed gap in width/height ratio: with 0.1, a view of ratio 1.78 accepts sizes from 1.68 to
     * 1.88.
     */
    private var aspectTolerance = 0.1f
    private var surfaceReady = false

    init {
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surface.holder.addCallback(this)
    }

    fun setResultHandler(handler: ResultHandler) {
        this.handler = handler
    }

    fun setFormats(formats: List<BarcodeFormat>) {
        reader.setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to formats))
    }

    fun setAspectTolerance(tolerance: Float) {
        aspectTolerance = tolerance
    }

    fun setAutoFocus(on: Boolean) {
        autoFocus = on
        // An open camera gets the change at once; otherwise the flag waits for the next preview
        // start.
        camera?.let { applyParameters(it) }
    }

    fun setFlash(on: Boolean) {
        flash = on
        camera?.let { applyParameters(it) }
    }

    /** Opens camera [cameraId] (-1: none, nothing happens) and starts reading. */
    fun startCamera(cameraId: Int) {
        // A negative id or an already open camera does nothing, so a repeated call never opens a
        // second camera.
        if (cameraId < 0 || camera != null) return
        camera = try {
            Camera.open(cameraId)
        } catch (e: RuntimeException) {
            // Camera.open throws when the camera is busy or unavailable; the view then has no
            // camera and reads nothing.
            null
        }
        // Without a surface yet, surfaceCreated starts the preview instead.
        if (surfaceReady) startPreview()
    }

    fun stopCamera() {
        camera?.let {
            // The frame callback is removed before release so no frame reaches this view from a
            // released camera.
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    private fun startPreview() {
        val camera = camera ?: return
        try {
            camera.setPreviewDisplay(surface.holder)
            applyParameters(camera)
            camera.setPreviewCallback(this)
            camera.startPreview()
        } catch (e: Exception) {
            // Any setup failure releases the camera, leaving startCamera free to try again.
            stopCamera()
        }
    }

    private fun applyParameters(camera: Camera) {
        val parameters = camera.parameters
        bestPreviewSize(parameters.supportedPreviewSizes)?.let { parameters.setPreviewSize(it.width, it.height) }
        val focus = if (autoFocus) Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE else Camera.Parameters.FOCUS_MODE_FIXED
        // Modes the device doesn't list are left as they are.
        if (parameters.supportedFocusModes?.contains(focus) == true) parameters.focusMode = focus
        val flashMode = if (flash) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        if (parameters.supportedFlashModes?.contains(flashMode) == true) parameters.flashMode = flashMode
        camera.parameters = parameters
    }

    /** The largest size whose aspect ratio is within the tolerance of the view's, else the largest. */
    private fun bestPreviewSize(sizes: List<Camera.Size>?): Camera.Size? {
        if (sizes.isNullOrEmpty()) return null
        // The view's long side over its short side: 1920x1080 gives 1.78, so 1280x720 (1.78) fits
        // and 640x480 (1.33) does not; before layout the target is 0 and every size fits.
        val target = if (width > 0 && height > 0) maxOf(width, height).toFloat() / minOf(width, height) else 0f
        val fitting = sizes.filter { target == 0f || Math.abs(it.width.toFloat() / it.height - target) <= aspectTolerance }
        return (fitting.ifEmpty { sizes }).maxByOrNull { it.width * it.height }
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val result = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            null
        } finally {
            // Reset after every attempt, read or not, so no state carries into the next frame.
            reader.reset()
        }
        if (result != null) {
            // Only the first read is delivered; no further frame is decoded until the preview is
            // started again.
            camera.setPreviewCallback(null)
            main.post { handler?.handleResult(result) }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startPreview()
    }

    /**
     * Size changes are ignored; the preview size comes only from applyParameters.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
    }
}
