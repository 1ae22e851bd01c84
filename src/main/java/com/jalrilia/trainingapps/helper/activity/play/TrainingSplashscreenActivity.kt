/*
 * Loading screen shown before a training starts. onCreate rejects a missing video, inflates the
 * progress overlay, and registers videoListener as the play-state listener on the shared engine
 * wrapper. It then asks the wrapper for data chosen by the intent flags, the ghosts setting and
 * the play mode. The wrapper reports back through the listener: progress fills the bar and
 * percentage, loaded data refreshes the video info or stores a resolution, errors reset the
 * wrapper, show a toast and finish, and a start request leads to startTraining, possibly after an
 * audio permission request. startTraining checks the route data and posts navigation 750 ms later,
 * and onDestroy detaches the listener if it is still this screen's.
 */
package com.jalrilia.trainingapps.helper.activity.play

import com.jalrilia.trainingapps.helper.R

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import app.analytics.LogDispatcher
import app.core.BasePermissionActivity
import app.discovery.MultiplayerState
import app.permissions.Equipment2
import app.play.callbacks.SplashNavigateRunnable
import app.play.callbacks.SplashResultCallback
import app.quality.MediaFormat
import app.resources.DataErrorCodes
import app.resources.FormattedStringResource
import app.ui.binding.ProgressOverlayBinding
import com.bumptech.glide.Glide
import com.jalrilia.training.analytics.ScreenTag
import logging.AppLogger
import prefkeys.PreferenceKeys
import conversion.FloatConverter
import preferences.PreferencesHelper
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class TrainingSplashscreenActivity : BasePermissionActivity() {
    val videoListener = object : PlayStateListener {
        override fun onProgress(progress: Int, max: Int) {
            val apiHelperLog = AppLogger.apiHelperLog
            apiHelperLog.tag("FlowVideo")
            apiHelperLog.info("onProgress: $progress/$max")
            with(binding) {

                val progBar = binding.progressBar
                // The max is only reassigned when it changes.
                if (progBar.max != max) {
                    progBar.max = max
                }
                progBar.progress = progress

                // Writes the rounded percentage followed by a space and a percent sign; for
                // example, progress 30 of max 120 gives 25 and the title "25 %".
                binding.titleView.text = String.format(
                    "%1s %%", FloatConverter.roundToInt(
                        progress.toFloat() / max * 100
                    )
                )
            }
        }

        override fun onError(message: String) {
            val apiHelperLog = AppLogger.apiHelperLog
            apiHelperLog.tag("FlowVideo")
            apiHelperLog.error("Error in api... Why ? \nBecause : $message")
            // A null resource makes finishWithError fall back to the general error string.
            finishWithError(null)
        }

        override fun onVideoError(data: AgoraEngineWrapper.DataKind) {
            val apiHelperLog = AppLogger.apiHelperLog
            apiHelperLog.tag("FlowVideo")
            apiHelperLog.error("/!\\ $data ERROR /!\\")
            // Maps by enum position, so reordering DataKind changes which error code each kind
            // reports, and any position past 6 throws.
            val error = when (data.ordinal) {
                0 -> DataErrorCodes.DATA_KIND_0_ERROR
                1 -> DataErrorCodes.DATA_KIND_1_ERROR
                2 -> DataErrorCodes.DATA_KIND_2_ERROR
                3 -> DataErrorCodes.DATA_KIND_3_ERROR
                4 -> DataErrorCodes.DATA_KIND_4_ERROR
                5 -> DataErrorCodes.DATA_KIND_5_ERROR
                6 -> DataErrorCodes.DATA_KIND_6_ERROR
                else -> throw NoWhenBranchMatchedException()
            }
            finishWithError(error)
        }

        override fun onStartRequested() {
            // Ask for the audio permission first when the multiplayer event offers audio.
            if (AgoraEngineWrapper.ghostsDisabled &&
                MultiplayerState.currentEvent?.isAudioAvailable() == true
            ) {
                // Nothing starts here; the permission result handlers onArrayChosen and
                // onItemsChosen are the ones that call startTraining.
                requestAppPermissions(null, Equipment2.audioPermissions)
            } else {
                startTraining()
            }
        }

        override fun onVideoLoaded(data: AgoraEngineWrapper.DataKind) {
            val apiHelperLog = AppLogger.apiHelperLog
            apiHelperLog.tag("FlowVideo")
            apiHelperLog.info("$data OK")
            // Video data refreshes the name and thumbnail now that the video is known.
            if (data == AgoraEngineWrapper.DataKind.VIDEO_DATA) {
                showVideoInfo()
            }
            if (data == AgoraEngineWrapper.DataKind.VIDEO_URL && intent.getBooleanExtra("getBestQuality", false)) {
                val pref = PreferencesHelper.getPreferences(this@TrainingSplashscreenActivity)
                val video = AgoraEngineWrapper.video
                val minQuality = MediaFormat.HD
                // With minQuality fixed at HD, the result is HD when the video offers HD and SD
                // otherwise.
                val bestQuality = if (video.isFhdAvailable() && minQuality == MediaFormat.FHD) MediaFormat.FHD
                else if (video.isHdAvailable() && minQuality in arrayOf(MediaFormat.HD, MediaFormat.FHD)) MediaFormat.HD
                else MediaFormat.SD
                // Stores the chosen format's value under the resolution key with an asynchronous
                // apply.
                pref.edit().putString(PreferenceKeys.resolutionKey, bestQuality.value).apply()
            }
        }

    }

    companion object {
        private const val DEFAULT_CODE = 0
    }

    init {
        // Registered at construction, because the result API requires registration before the
        // activity starts; results go to SplashResultCallback.
        registerForActivityResult(ActivityResultContracts.RequestPermission(),
            SplashResultCallback(this)
        )
    }

    fun finishWithError(resource: FormattedStringResource?) {
        // Resets the shared wrapper before leaving, then shows either the formatted resource or
        // the general error text as a long toast.
        AgoraEngineWrapper.reset()
        val error = resource?.format(this) ?: getString(R.string.general_error)
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
        finish()
    }

    fun startTraining() {
        // Discovery and challenge need coordinates, distances and timestamps that are all
        // non-empty, and any empty list ends the screen with CODE_111; other modes skip this
        // check.
        if (AgoraEngineWrapper.playMode in arrayListOf(
                AgoraEngineWrapper.PlayMode.DISCOVERY,
                AgoraEngineWrapper.PlayMode.CHALLENGE
            ) && (AgoraEngineWrapper.coordinates.isEmpty()
                || AgoraEngineWrapper.distances.isEmpty()
                || AgoraEngineWrapper.timestamps.isEmpty())
        ) {
            finishWithError(FormattedStringResource.CODE_111)
        } else {
            try {
                val button = PreferencesHelper.getPreferences(this@TrainingSplashscreenActivity)
                // The navigation runnable, given the preferences, is posted 750 ms later on the
                // calling thread's looper, unless the activity is already finishing.
                if (!isFinishing) {
                    Handler().postDelayed(
                        SplashNavigateRunnable(
                            this,
                            button
                        ),
                        750
                    )
                }
            } catch (e: IllegalStateException) {
                // An IllegalStateException while reading the preferences or posting ends the
                // screen with CODE_104.
                AppLogger.apiHelperLog.exception(e, "startTraining: ")
                finishWithError(FormattedStringResource.CODE_104)
            }
        }
    }

    override fun onArrayChosen(missingPermissions: Array<String>) {
        super.onArrayChosen(missingPermissions)
        // Starts only when the audio permission is among the missing ones, so the training goes on
        // without audio; other missing sets do not start it here.
        if ("android.permission.RECORD_AUDIO" in missingPermissions) {
            startTraining()
        }
    }

    override fun onItemsChosen(items: List<String>) {
        // Starts the training whichever items came back.
        startTraining()
    }

    fun showVideoInfo() {
        with(binding) {
            subtitleView.text = AgoraEngineWrapper.video.name
            val thumb = AgoraEngineWrapper.video.thumbnailLarge
            // Skips the image load once the activity is destroyed, since Glide rejects a destroyed
            // activity; the name is still set, and the thumbnail cross-fades in over 500 ms,
            // centre-cropped.
            if (!isDestroyed) {
                val requestManager = Glide.with(this@TrainingSplashscreenActivity)
                val transition = DrawableTransitionOptions.withCrossFade(500)
                requestManager.load(thumb)
                    .transition(transition)
                    .centerCrop()
                    .into(iconView)
                iconView.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Set in onCreate after the missing-video check; when that check finishes the activity, the
     * field stays uninitialised.
     */
    lateinit var binding: ProgressOverlayBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A video id of 0 with no requested id (-1) leaves nothing to load, so the screen ends
        // with CODE_102 before anything is inflated.
        if (AgoraEngineWrapper.video.id == 0 && AgoraEngineWrapper.requestedVideoId == -1) {

            finishWithError(FormattedStringResource.CODE_102)
            return
        }
        binding = ProgressOverlayBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        val successfullyFetchedPadding = AgoraEngineWrapper.viewportSize
        val horizontalPadding = successfullyFetchedPadding.horizontal
        val verticalPadding = successfullyFetchedPadding.vertical
        // Left and right take the viewport's vertical value, while top and bottom take its
        // horizontal one.
        binding.root.setPadding(
            verticalPadding,
            horizontalPadding,
            verticalPadding,
            horizontalPadding
        )
        // Registered before any fetch so that every callback from the wrapper reaches this screen.
        AgoraEngineWrapper.playStateListener = videoListener
        val view = binding.bodyLayout
        enableFulScreen(view)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        showVideoInfo()
        // Either flag refetches everything; the ghosts and mode branches only run when neither
        // flag is set.
        if (intent.getBooleanExtra("needAllData", false)) {
            AgoraEngineWrapper.fetchAllData()
        } else if (intent.getBooleanExtra("nextVideo", false)) {
            AgoraEngineWrapper.fetchAllData()
        } else if (AgoraEngineWrapper.ghostsDisabled) {
            // Coaching with ghosts disabled needs no data, so the start request fires at once; the
            // other modes fetch coordinates only.
            if (AgoraEngineWrapper.playMode == AgoraEngineWrapper.PlayMode.COACHING) {
                val listener = AgoraEngineWrapper.playStateListener
                listener?.onStartRequested()
            } else {
                AgoraEngineWrapper.fetchData(
                    AgoraEngineWrapper.DataKind.COORDINATE
                )
            }
        } else {
            // The discovery needs coordinates, the challenge mates and coordinates, the coaching mates only.
            when (AgoraEngineWrapper.playMode) {
                AgoraEngineWrapper.PlayMode.DISCOVERY ->
                    AgoraEngineWrapper.fetchData(
                        AgoraEngineWrapper.DataKind.COORDINATE
                    )

                AgoraEngineWrapper.PlayMode.CHALLENGE ->
                    AgoraEngineWrapper.fetchData(
                        AgoraEngineWrapper.DataKind.MATE,
                        AgoraEngineWrapper.DataKind.COORDINATE
                    )

                AgoraEngineWrapper.PlayMode.COACHING ->
                    AgoraEngineWrapper.fetchData(
                        AgoraEngineWrapper.DataKind.MATE
                    )

                else -> {
                    // Any other mode reports an error, which finishes the screen with the general
                    // error text.
                    val listener = AgoraEngineWrapper.playStateListener
                    listener?.onError("Unknown Training mode")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the loading screen view on every resume, not just the first.
        LogDispatcher.logScreenView(this, ScreenTag.VIDEOS_TRAINING_LOADING)
    }

    override fun onDestroy() {
        // Clears the listener only while it is still this screen's own, leaving one set later by
        // another owner in place.
        if (AgoraEngineWrapper.playStateListener === videoListener) {
            AgoraEngineWrapper.playStateListener = null
        }
        super.onDestroy()
    }
}
