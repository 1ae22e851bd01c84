/*
 * Shows a GL surface for camera-based cardio tracking and ties the camera, the SDK and the
 * accelerometer to lifecycle events. Starting the screen sets trackingActive, which fetches the
 * camera from the controller, installs a preview callback and registers the view model's sensor
 * listener. Stopping reverses those steps and closes the controller. Each preview frame gets a
 * timestamp and orientation codes and goes through the SDK. Its reading reaches the view model's
 * processor only when its timestamp is newer than the last one. The machine type picks the SDK
 * session kind, and a given sensor sink replaces the view model's sink list.
 */
package app.ui4

import android.content.Context
import android.graphics.PixelFormat
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.opengl.GLSurfaceView
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import effects.LifecycleEffects
import app.sensor.MachineType
import camera.CameraHolder
import com.activetheoryinc.sdk.lib.TalteRixCameraController
import com.activetheoryinc.sdk.lib.TalteRixCardio
import com.activetheoryinc.sdk.lib.CameraError
import com.activetheoryinc.sdk.lib.CameraSetupException
import com.activetheoryinc.sdk.lib.ExerciseMachineType
import com.activetheoryinc.sdk.lib.FeedbackStyleType
import com.jalrilia.compose.screens.onboarding.shared.talterix.TalteRixPreviewViewModel
import equipment.feed.SensorSink
import logging.AppLogger

/**
 * Hosts the camera preview and GL view for TalteRix tracking. The lifecycle handler starts and stops
 * the camera, frame callback and accelerometer listener.
 */
@Composable
fun TalteRixPreviewScreen(
    modifier: Modifier = Modifier,
    machineType: MachineType? = null,
    isTracking: Boolean = true,
    sensorSink: SensorSink? = null,
    model: TalteRixPreviewViewModel = hiltViewModel()
) {
    // Read through a delegate, so the frame callback sees the current context on every frame, not
    // the one from the first composition.
    val context by rememberUpdatedState(newValue = LocalContext.current)
    val isTrackingMR = rememberUpdatedState(newValue = isTracking)
    // Kept across recreation. Only the lifecycle callbacks below change it, and each change reruns
    // the tracking effect.
    var trackingActive by rememberSaveable { mutableStateOf(false) }
    val sensorManager = remember { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    val sensor = remember(sensorManager) { sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) }

    val cameraHolder = remember { CameraHolder() }

    val glView = remember {
        GLSurfaceView(context).apply {
            // Requests 8-bit red, green, blue and alpha channels with a 16-bit depth buffer and no
            // stencil, to match the translucent surface format.
            setEGLConfigChooser(8, 8, 8, 8, 16, 0)
            holder.setFormat(PixelFormat.TRANSLUCENT)


            // Read once, when the view is built, so a later change to isTracking does not change
            // the stacking order.
            setZOrderOnTop(isTrackingMR.value)
            setRenderer(GlRenderer())

        }
    }

    // Stays null until tracking starts and is reset to null on stop, so each new start asks the
    // controller for a camera again.
    val cameraState = remember { mutableStateOf<Camera?>(null) }



    // Reruns whenever machineType changes and starts a new SDK session. A null type or any
    // unlisted type maps to the undefined machine.
    LaunchedEffect(machineType) {
        AppLogger.logger.tag("TalteRixPreview")
        AppLogger.logger.log("The selected machine type is $machineType")
        TalteRixCardio.BGStartSessionWithMachine(
            when (machineType) {
                MachineType.EXERCISE_BIKE -> ExerciseMachineType.BG_BIKE
                MachineType.ROWING_MACHINE -> ExerciseMachineType.BG_ERG
                MachineType.ELLIPTICAL -> ExerciseMachineType.BG_ELLIPTICAL
                MachineType.TREADMILL -> ExerciseMachineType.BG_TREADMILL
                else -> ExerciseMachineType.BG_MACHINE_TYPE_UNDEFINED
            }
        )
        TalteRixCardio.BGSetFeedbackStyle(FeedbackStyleType.BG_FADE_ON_LOCK)
    }


    // Side effects
    LaunchedEffect(trackingActive) {
        // A false value does nothing here; all teardown happens in onStop.
        if (trackingActive) {
            if (cameraState.value == null) {
                cameraState.value = TalteRixCameraController.GetInstance().GetCamera()
            }
            if (cameraState.value != null) {
                cameraState.value!!.setPreviewCallback(object : Camera.PreviewCallback {
                    // Each installed callback has its own counter, so the first three frames after
                    // every start are dropped.
                    var framesToSkip = 3
                    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
                        if (framesToSkip > 0) {
                            framesToSkip--
                            return
                        }

                        // Converts to seconds as a double, so 2,500,000,000 ns gives 2.5.
                        val timestamp = System.nanoTime() / 1000000000.0

                        try {
                            val frameWidth = camera.parameters.previewSize.width
                            val frameHeight = camera.parameters.previewSize.height
                            val rotation = DisplayUtils.getDisplayRotation(context)
                            // SDK device orientation code for the display rotation
                            val deviceOrientation = when (rotation) {
                                0 -> 2
                                1 -> 1
                                2 -> 4
                                3 -> 3
                                else -> 0
                            }
                            TalteRixCardio.BGSetDeviceOrientation(deviceOrientation)
                            val cameraOrientation: Int
                            cameraOrientation = if (TalteRixCameraController.GetInstance().getCameraInfo() == null) {
                                0
                            } else {
                                // Adds the display rotation angle to the camera's mounting angle.
                                // For example, a mounting angle of 90 at rotation 1 gives 180 and
                                // code 2. A sum of exactly 360 is not reduced and falls to the
                                // default code 1, the same as 0.
                                val deviceOffset = when (DisplayUtils.getDisplayRotation(context)) {
                                    1 -> 90
                                    2 -> 180
                                    3 -> 270
                                    else -> 0
                                }
                                var orientation =
                                    TalteRixCameraController.GetInstance().getCameraInfo().orientation + deviceOffset
                                while (orientation > 360) {
                                    orientation -= 360
                                }
                                while (orientation < 0) {
                                    orientation += 360
                                }
                                // SDK camera orientation code for the combined angle
                                when (orientation) {
                                    0 -> 1
                                    90 -> 3
                                    180 -> 2
                                    270 -> 4
                                    else -> 1
                                }
                            }

                            // Hands the frame, its size, timestamp and camera code to the SDK,
                            // which then processes it before the reading is fetched.
                            TalteRixCardio.BGCopyAndResizeVideoFrame(
                                data, frameWidth, frameHeight, timestamp, cameraOrientation
                            )
                            TalteRixCardio.BGProcessVideoFrame()

                            var isNewer = false
                            // Locking on the model keeps the comparison with lastTimestamp and its
                            // update together. Only a strictly later timestamp counts as new, so a
                            // repeated reading is never passed on twice.
                            val reading = synchronized(model) {
                                TalteRixCardio.BGGetExerciseReadingData().also { isNewer = it.timestamp > model.lastTimestamp; model.lastTimestamp = it.timestamp }
                            }
                            if (isNewer) model.readingProcessor.OnNewReading(reading)

                            // Reached only when every SDK step for this frame succeeded.
                            glView.requestRender()
                        } catch (ex: RuntimeException) {
                            // Any runtime failure while handling a frame is reported to the
                            // session tracker as a camera error with code 1, and that frame is not
                            // rendered.
                            val cameraError = CameraError().apply {
                                code = 1
                            }
                            model.sessionTracker.OnNewReading(cameraError)
                        }
                    }
                })
                try {
                    // A setup failure is reported the same way, but the accelerometer listener
                    // below is still registered.
                    cameraHolder.setCamera(cameraState.value)
                } catch (e: CameraSetupException) {
                    val cameraError = CameraError().apply {
                        code = 1
                    }
                    model.sessionTracker.OnNewReading(cameraError)
                }
                sensorManager.registerListener(model.sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME)
            }
        }
    }



    LaunchedEffect(sensorSink) {
        // A null sink leaves the current list as it is; a non-null sink becomes the only entry.
        if (sensorSink != null) {
            model.readings.clear()
            model.readings.add(sensorSink)
        }
    }

    TrackingLifecycleHandler(
        onStart = {
            AppLogger.logger.tag("CAMERASENSOR")
            AppLogger.logger.log("LaunchTracking!")
            trackingActive = true
            glView.onResume()
        },
        onStop = {
            AppLogger.logger.tag("CAMERASENSOR")
            AppLogger.logger.log("PauseTracking!")
            trackingActive = false
            glView.onPause()
            sensorManager.unregisterListener(model.sensorListener)
            if (cameraState.value != null) {
                // stopPreview can throw once the camera is gone. The error is only logged, so
                // Close and the state reset still run.
                if (cameraHolder.camera != null) {
                    try {
                        cameraHolder.camera!!.stopPreview()
                    } catch (ee: RuntimeException) {
                        Log.e("TalteRix", "Camera Released, no big deal")
                    }
                }
                TalteRixCameraController.Close()
                cameraState.value = null
            }
        }
    )

    // Compose UI
    AndroidView(factory = { glView }, modifier = modifier)
}

/**
 * Initialises the SDK on create; starting the screen starts tracking, and stopping or destroying it
 * stops tracking.
 */
@Composable
fun TrackingLifecycleHandler(
    onStart: () -> Unit,
    onStop: () -> Unit,
) {
    // CardioInitializer is passed directly because it is a () -> Unit. onDestroy reuses onStop, so
    // teardown can run twice. On the second pass the cameraState check skips the camera close, but
    // the listener is unregistered again.
    LifecycleEffects(
        onCreate = CardioInitializer,
        onStart = { onStart() },
        onStop = { onStop() },
        onDestroy = { onStop() },
    )
}
