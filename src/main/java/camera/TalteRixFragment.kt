/*
 * Runs a camera and accelerometer fitness pipeline. onActivityCreated registers the shared
 * instance, initialises the SDK at 160x120 and builds a transparent GL overlay. startCamera
 * attaches a preview callback that hands each frame to the SDK and asks for a redraw. After every
 * processed frame or accelerometer sample, dispatchReading pulls the latest reading and forwards
 * it only when its timestamp has advanced. The camera runs between startCamera and stopCamera;
 * onResume starts it only when a reading listener is registered, and onPause stops it.
 */
package camera

import android.content.Context
import android.graphics.PixelFormat
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLSurfaceView
import android.opengl.GLU
import android.os.Bundle
import android.util.Log
import android.view.Surface
import androidx.fragment.app.Fragment
import com.activetheoryinc.sdk.lib.TalteRixCameraController
import com.activetheoryinc.sdk.lib.TalteRixCardio
import com.activetheoryinc.sdk.lib.CameraError
import com.activetheoryinc.sdk.lib.CameraSetupException
import com.activetheoryinc.sdk.lib.ExerciseReadingData
import com.activetheoryinc.sdk.lib.ReadingListener
import java.util.concurrent.CopyOnWriteArraySet
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import javax.microedition.khronos.opengles.GL11
import javax.microedition.khronos.opengles.GL11Ext

/**
 * Feeds camera preview frames and accelerometer samples into TalteRixCardio and passes the resulting
 * readings to readingListeners. The current instance doubles as the lock around SDK calls. While
 * instance is null, those locked blocks are skipped rather than run unlocked.
 */
open class TalteRixFragment : Fragment() {
    companion object {
        /**
         * Set in onActivityCreated and cleared in onDestroy. Its listeners receive every dispatch,
         * whichever fragment triggered it, and it serves as the lock.
         */
        var instance: TalteRixFragment? = null
        /**
         * Sends a CameraError with code 1 to the error listeners of instance. Nothing happens
         * while instance is null.
         */
        fun notifyCameraError() {
            val e = CameraError()
            e.code = 1
            instance?.errorListeners?.forEach { it.OnNewReading(e) }
        }
        /**
         * The reading is fetched and compared under the lock of f, not of instance. The listeners
         * are notified outside the lock.
         */
        fun dispatchReading(f: TalteRixFragment) {
            var isNewer = false
            val data = synchronized(f) {
                val d = TalteRixCardio.BGGetExerciseReadingData()
                // The comparison is strict, so a reading with the same timestamp as the last one
                // is not delivered twice. lastTimestamp starts at 0.0, so a first reading stamped
                // at 0 is also skipped.
                isNewer = d.timestamp > f.lastTimestamp
                f.lastTimestamp = d.timestamp
                d
            }
            // Camera frames and accelerometer samples both call this, so one reading can be
            // requested twice; the timestamp check lets it through only once.
            if (isNewer) {
                instance?.readingListeners?.forEach {
                    it.OnNewReading(data)
                }
            }
        }
    }

    /**
     * Started with the camera in startCamera. stopCamera stops its camera's preview only when it
     * holds one.
     */
    var cameraSession: CameraHolder? = null

    var glView: GLSurfaceView? = null
    /**
     * Non-null from a successful startCamera until stopCamera. Both onResume methods check it so
     * they do not start the camera twice.
     */
    var camera: Camera? = null
    var sensorListener : AccelerometerListener? = null
    var sensorManager: SensorManager? = null
    var accelerometer: Sensor? = null
    var lastTimestamp = 0.0
    /**
     * CopyOnWriteArraySet lets dispatchReading iterate a snapshot while lifecycle callbacks add or
     * remove listeners, and adding the same listener twice has no effect.
     */
    val readingListeners = CopyOnWriteArraySet<ReadingListener<ExerciseReadingData>>()
    val errorListeners = CopyOnWriteArraySet<ReadingListener<CameraError>>()

    /**
     * Draws the SDK's feedback texture across the whole view. onSurfaceCreated binds the texture
     * and crop, onSurfaceChanged records the size, and onDrawFrame refreshes and draws it.
     */
    inner class FeedbackRenderer : GLSurfaceView.Renderer {
        var viewWidth = 0
        var viewHeight = 0
        // Holds left, bottom, width and height of the source crop, as GL_TEXTURE_CROP_RECT_OES
        // expects.
        val textureCrop = intArrayOf(0, 0, 0, 0)
        val textureId = intArrayOf(0)

        override fun onDrawFrame(gl: GL10) {

            gl.glClear(GL10.GL_COLOR_BUFFER_BIT or GL10.GL_DEPTH_BUFFER_BIT)

            // FeedbackRender writes to the texture set up in onSurfaceCreated
            TalteRixCardio.BGRenderToTexture()

            // And we draw to the entire screen.
            (gl as GL11Ext).glDrawTexfOES(
                0f, 0f, 0f,
                viewWidth.toFloat(), viewHeight.toFloat()
            )
        }

        // onDrawFrame uses these sizes to stretch the texture over the view. Until this runs they
        // are 0 and the draw covers no pixels.
        override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
            viewWidth = width
            viewHeight = height

            gl.glViewport(0, 0, width, height)
            gl.glMatrixMode(GL10.GL_PROJECTION)
            gl.glLoadIdentity()

            // The projection maps one unit to one pixel with the origin at bottom-left.
            GLU.gluOrtho2D(gl, 0.0f, width.toFloat(), 0.0f, height.toFloat())
        }

        override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
            gl.glDisable(GL10.GL_DITHER)

            gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST)

            gl.glEnable(GL10.GL_TEXTURE_2D)
            gl.glClearColor(0f, 0f, 0f, 0f)

            gl.glClear(GL10.GL_COLOR_BUFFER_BIT)

            gl.glEnable(GL10.GL_BLEND)
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA)

            gl.glEnable(GL10.GL_CULL_FACE)
            gl.glShadeModel(GL10.GL_SMOOTH)
            gl.glEnable(GL10.GL_DEPTH_TEST)

            // The single texture name generated here is handed to the SDK next, and all later
            // drawing reads from it.
            gl.glGenTextures(1, textureId, 0)

            // Configure TalteRixSDK to draw to textureId
            TalteRixCardio.BGStartFeedbackRender(textureId[0])

            // Crop rectangle of the 160x120 preview, flipped vertically
            textureCrop[0] = 0
            textureCrop[1] = 120
            textureCrop[2] = 160
            // A height of -120 with a bottom of 120 samples the rows in reverse, which produces
            // the vertical flip.
            textureCrop[3] = -120

            (gl as GL11).glTexParameteriv(
                GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, textureCrop,
                0
            )

            // Drawing is the last thing to do.
            (gl as GL11Ext).glDrawTexfOES(
                0f, 0f, 0f,
                160f,
                120f
            )
        }
    }

    /**
     * The camera release runs under the instance lock, so it cannot interleave with frame
     * processing, vibration input or session start. When instance is null this part is skipped and
     * camera is left as it is.
     */
    fun stopCamera() {
        instance?.let { lock ->
            synchronized(lock) {
                if (camera != null) {
                    // A RuntimeException from stopPreview is only logged, so Close and clearing
                    // camera still run.
                    if (cameraSession != null && cameraSession!!.camera != null) {
                        try {

                            cameraSession!!.camera!!.stopPreview()

                        } catch (e: RuntimeException) {
                            Log.e("TalteRix", "Camera Released, no big deal")
                        }
                    }
                    // Release the camera even if stopping the preview failed.
                    TalteRixCameraController.Close()
                    camera = null
                }
            }
        }

        // The accelerometer is unregistered whether or not the locked block ran.
        if (sensorManager != null) {
            sensorManager!!.unregisterListener(sensorListener)
        }
    }

    /**
     * If the controller returns no camera, nothing is attached and the accelerometer is not
     * registered.
     */
    fun startCamera() {
        camera = TalteRixCameraController.GetInstance().GetCamera()

        if (camera != null) {
            camera!!.setPreviewCallback(object : Camera.PreviewCallback {
                // Each startCamera creates a new callback, so the first three frames of every
                // start are skipped.
                private var skipFrames = 3
                override fun onPreviewFrame(dataBuffer: ByteArray, _camera: Camera) {
                    if (skipFrames > 0) {
                        skipFrames--
                        return
                    }

                    // The time is converted from nanoseconds to seconds; for example,
                    // 2,500,000,000 ns becomes 2.5.
                    val frameTimeSeconds = System.nanoTime() / 1000000000.0
                    try {
                        val inputWidth = _camera.parameters.previewSize.width
                        val inputHeight = _camera.parameters.previewSize.height
                        // Device orientation codes passed to BGSetDeviceOrientation
                        var orientation = 0
                        var rotation = 0
                        if (activity != null)
                        {
                            // Here be how upside down our device is
                            rotation = requireActivity().windowManager.defaultDisplay.rotation
                        }

                        // Without an activity the device counts as ROTATION_0, code 2.
                        // ROTATION_90, 180 and 270 map to 1, 4 and 3.
                        if (activity == null || rotation == Surface.ROTATION_0)
                        {
                            orientation = 2
                        } else if (rotation == Surface.ROTATION_90) {
                            orientation = 1
                        } else if (rotation == Surface.ROTATION_180) {
                            orientation = 4
                        } else if (rotation == Surface.ROTATION_270) {
                            orientation = 3
                        }

                        TalteRixCardio.BGSetDeviceOrientation(orientation)

                        // Here be how upside down our camera is
                        rotation = 1

                        // With no camera info the frame rotation code is 0. Otherwise it comes
                        // from the device angle plus the camera sensor orientation.
                        if (TalteRixCameraController.GetInstance().cameraInfo == null) {
                            rotation = 0
                        } else {
                            var rot = 0

                            if (activity != null)
                            {
                                // Here be how upside down our device is
                                when(requireActivity().windowManager.defaultDisplay.rotation) {
                                    Surface.ROTATION_0 -> {
                                        rot = 0
                                    }
                                    Surface.ROTATION_90 -> {
                                        rot = 90
                                    }

                                    Surface.ROTATION_180 -> {
                                        rot = 180
                                    }
                                    Surface.ROTATION_270 -> {
                                        rot = 270
                                    }
                                }
                            }

                            // Correct rotation for the device rotation
                            rot += TalteRixCameraController.GetInstance().cameraInfo.orientation
                            // The two loops bring the sum into 0..360, and 360 itself is kept. For
                            // example, ROTATION_180 (180) plus orientation 270 gives 450, which
                            // becomes 90 and code 3. ROTATION_270 plus orientation 90 gives 360,
                            // which falls to the else branch and code 1.
                            while (true) {
                                if (rot <= 360) {
                                    break
                                }
                                rot -= 360
                            }
                            while (true) {
                                if (rot >= 0) {
                                    break
                                }
                                rot += 360
                            }
                            // The frame rotation codes are 3 for 90, 4 for 270, 2 for 180, and 1
                            // for 0 or 360.
                            if (rot == 90) {
                                rotation = 3
                            } else if (rot == 270) {
                                rotation = 4
                            } else if (rot == 180) {
                                rotation = 2
                            } else {
                                rotation = 1
                            }
                        }

                        // Shoot an Image to TalteRixSDK so it can process it
                        TalteRixCardio.BGCopyAndResizeVideoFrame(
                            dataBuffer,
                            inputWidth,
                            inputHeight,
                            frameTimeSeconds,
                            rotation
                        )

                        // A lock here is not ideal, but for a short time this is fine.
                        instance?.let { lock ->
                            synchronized(lock) {
                                // The copy above runs without the lock, and only processing is
                                // locked. With instance null the frame is copied but not
                                // processed.
                                TalteRixCardio.BGProcessVideoFrame()
                            }
                        }

                        // A RuntimeException anywhere in this block, including from
                        // requireActivity or the render request, is reported through
                        // notifyCameraError and the frame is dropped.
                        dispatchReading(this@TalteRixFragment)

                        // This will redraw the feedback.
                        glView!!.requestRender()
                    } catch (e: RuntimeException) {
                        notifyCameraError()
                    }
                }
            })

            // The session starts after the preview callback is attached. A CameraSetupException is
            // reported, and the sensor is still registered below.
            instance?.let { lock ->
                synchronized(lock) {
                    try {
                        cameraSession?.start(camera!!)
                    } catch (e: CameraSetupException) {
                        notifyCameraError()
                    }
                }
            }

            // The sensorManager!! call needs onActivityCreated to have run first.
            sensorManager!!.registerListener(
                sensorListener,
                accelerometer,
                SensorManager.SENSOR_DELAY_GAME
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // instance is set before anything else here, so the locked blocks have a lock from this
        // point on.
        instance = this

        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensorListener = AccelerometerListener()

        // 160x120 matches the crop size set in FeedbackRenderer.onSurfaceCreated.
        TalteRixCardio.BGInitCardio("com/activetheoryinc/sdk/lib/ExerciseReadingData", 160, 120)

        cameraSession = CameraHolder()

        glView = GLSurfaceView(context)
        val view = glView

        // Asks for 8 bits for each of red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil. Together with the transparent format and top z-order, this lets the overlay
        // blend over the views beneath it.
        view!!.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        view.holder.setFormat(PixelFormat.TRANSPARENT)
        view.setZOrderOnTop(true)
        // GLSurfaceView needs a renderer before its onPause or onResume is called, so this must
        // come before the lifecycle calls below.
        view.setRenderer(FeedbackRenderer())
    }

    final override fun onDestroy() {
        super.onDestroy()
        // This clears instance even when another fragment set it last, after which the locked
        // blocks are skipped.
        instance = null
    }

    override fun onPause() {
        super.onPause()
        glView?.onPause()
        // The camera is stopped on every pause, whatever listeners remain registered.
        stopCamera()
    }

    override fun onResume() {
        super.onResume()
        glView?.onResume()

        // The camera is restarted only for fragments that already have reading listeners and no
        // running camera.
        if(readingListeners.isNotEmpty())
        {
            if(camera == null) {
                startCamera()
            }
        }
    }

    inner class AccelerometerListener : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }

        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return

            instance?.let { lock ->
                synchronized(lock) {
                    // Each axis is divided by standard gravity, so it is passed in g; for example,
                    // 9.81 m/s² becomes 1.0.
                    TalteRixCardio.BGInputVibration(
                        event.values[0] / 9.81f,
                        event.values[1] / 9.81f,
                        event.values[2] / 9.81f
                    )
                }
            }

            // Every accelerometer sample also tries to dispatch, so readings can arrive between
            // camera frames.
            dispatchReading(this@TalteRixFragment)

        }
    }

}
