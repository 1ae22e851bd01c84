/*
 * Hosts the camera feedback overlay inside a workout layout and sends camera readings to a
 * SensorSink as cadence and power. startMachineSession picks the SDK machine type and stores the
 * sink. onResume registers the reading and error listeners and starts the camera. onPause
 * unregisters them and stops the camera once no reading listener is left. The root view is
 * inflated once and reused, so the overlay is taken out in onDestroyView and put back in
 * onActivityCreated.
 */
package camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.activetheoryinc.sdk.lib.TalteRixCardio
import com.activetheoryinc.sdk.lib.ExerciseMachineType
import com.activetheoryinc.sdk.lib.FeedbackStyleType
import com.jalrilia.equipment.Equipment2.EquipmentType2
import equipment.feed.SensorSink
import com.jalrilia.trainingapps.helper.R

class MachineWorkoutFragment : TalteRixFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    var rootView: View? = null
    var container: FrameLayout? = null
    var readingListener: FeedbackReadingListener? = null
    var errorListener: CameraReadingListener? = null
    /**
     * FeedbackReadingListener reads this on every reading, so it decides where cadence and power
     * go; while it is null, readings are dropped.
     */
    var feedbackView: SensorSink? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listeners are created here, before the first onResume registers them.
        // super.onActivityCreated must run first because it creates glView, which is added just
        // below.
        readingListener = FeedbackReadingListener(this)
        errorListener = CameraReadingListener()

        // The rootView!! call relies on onCreateView having run already, which the fragment
        // lifecycle does before this callback.
        container = rootView!!.findViewById(R.id.workout_stats_holder)

        container?.addView(glView)

        glView?.requestFocus()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only on the first call and returns the same view on later recreations, so
        // anything attached to it stays attached unless onDestroyView removes it.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_machine_workout, container, false)
        }

        return rootView
    }

    override fun onDestroyView() {
        // onActivityCreated adds glView to this container again. Android rejects adding a view
        // that still has a parent, so the view is detached here first.
        container?.removeAllViews()
        super.onDestroyView()
    }

    @Deprecated("")
    fun startMachineSession(type: EquipmentType2?, sink: SensorSink?) {
        feedbackView = sink

        // A null type, or any type not listed below, stays BG_MACHINE_TYPE_UNDEFINED. For example,
        // TYPE_ROWING_MACHINE becomes BG_ERG and TYPE_BIKE becomes BG_BIKE.
        var feedbackType = ExerciseMachineType.BG_MACHINE_TYPE_UNDEFINED
        if (type != null) {
            when (type) {
                EquipmentType2.TYPE_BIKE -> feedbackType = ExerciseMachineType.BG_BIKE
                EquipmentType2.TYPE_TREADMILL -> feedbackType = ExerciseMachineType.BG_TREADMILL
                EquipmentType2.TYPE_ELLIPTICAL -> feedbackType = ExerciseMachineType.BG_ELLIPTICAL
                EquipmentType2.TYPE_ROWING_MACHINE -> feedbackType = ExerciseMachineType.BG_ERG
                else -> {
                }
            }
        }

        // The sink is stored above, before the session starts, so readings produced by this
        // session reach it.
        TalteRixCardio.BGStartSessionWithMachine(feedbackType)

        TalteRixCardio.BGSetFeedbackStyle(FeedbackStyleType.BG_FADE_ON_LOCK)
    }

    override fun onPause() {
        super.onPause()

        val listener = readingListener
        if (listener != null) {
            readingListeners.remove(listener)
            // The base onPause has already stopped the camera. This also stops it whenever the
            // reading-listener set is left empty.
            if(readingListeners.isEmpty())
            {
                stopCamera()
            }
        }
        val cameraErrorListener = errorListener
        if (cameraErrorListener != null) {
            errorListeners.remove(cameraErrorListener)
        }
    }

    override fun onResume() {
        super.onResume()

        // The base onResume runs first, while this listener is not yet in the set, so it usually
        // does not start the camera. The camera is started here after the listener is added.
        val listener = readingListener
        if (listener != null) {
            readingListeners.add(listener)
            if(camera == null) {
                startCamera()
            }
        }
        val cameraErrorListener = errorListener
        if (cameraErrorListener != null) {
            errorListeners.add(cameraErrorListener)
        }
    }

}
