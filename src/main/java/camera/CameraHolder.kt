package camera

import android.graphics.SurfaceTexture
import android.hardware.Camera
import com.activetheoryinc.sdk.lib.CameraSetupException

/**
 * Holds the camera that a tracking session reads its frames from, and starts its preview: the
 * frames then reach the preview callback that the session set on the camera.
 */
class CameraHolder {
    private var current: Camera? = null

    /** The camera of the running preview, or null before one was started. */
    val camera: Camera?
        get() = current

    /** Starts the preview of [camera]; throws when there is none or it can't preview. */
    @Throws(CameraSetupException::class)
    fun setCamera(camera: Camera?) {
        if (camera == null) throw CameraSetupException("No camera")
        current = camera
        try {
            // The preview needs a target before it delivers frames; nothing shows this one.
            camera.setPreviewTexture(SurfaceTexture(0))
            camera.startPreview()
        } catch (e: Exception) {
            throw CameraSetupException(e.message ?: "Camera preview failed")
        }
    }

    @Throws(CameraSetupException::class)
    fun start(camera: Camera) = setCamera(camera)
}
