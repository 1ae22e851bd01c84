/*
 * Holds the state of a map-mode training screen as LiveData that the UI observes: video data,
 * sections, mate positions, distance, heart rate, cadence and status flags. Both coroutine scopes
 * share one SupervisorJob, so onCleared stops all their work at once. loadMatesDetails fetches
 * mate details off the main thread and turns each into an Activity2. It then publishes them to the
 * shared Contributors object together with the current video distance and the user context.
 * Callers must set videoData before loading mates.
 */
package com.jalrilia.trainingapps.helper.fragment.mapmode.training

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.play.callbacks.PlayData
import com.jalrilia.api.helper.Section
import com.jalrilia.content.VideoObject
import app.coordinates.CoordinateServiceHolder
import app.core2.Activity2
import app.dto.CoordinateGPS
import java.io.IOException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import app.play.listeners.Contributors
import logging.AppLogger
import app.mate.MateDetails
import app.training.sections.TrainingSectionRepository
import app.state.UserContext

class MapModeTrainingViewModel(
    val repository: TrainingSectionRepository,
    val dataSource: CoordinateServiceHolder,
    private val userContext: UserContext
)  : ViewModel() {

    /**
     * A supervisor parent lets one failing child coroutine end without cancelling its siblings in
     * either scope.
     */
    private val viewModelJob = SupervisorJob()

    /**
     * Coroutines here start on the main thread, so they may write LiveData values directly.
     */
    private val apiScope = CoroutineScope(Dispatchers.Main + viewModelJob + ApiJobErrorHandler())
    /**
     * Uses the same parent job as apiScope but its own exception handler.
     */
    private val detailsScope = CoroutineScope(Dispatchers.Main + viewModelJob + ApiJobErrorHandler2())

    val videoData = MutableLiveData<VideoObject>()
    val sections = MutableLiveData<List<Section>>()
    val matesDetails = MutableLiveData<List<CoordinateGPS>>()
    val distance = MutableLiveData<Float>()

    val heartRate = MutableLiveData<Int>()
    val cadence = MutableLiveData<Int>()

    val selectedMate = MutableLiveData<CoordinateGPS>()
    /**
     * Set only by loadMatesDetails; reading it before that call's IO step has finished throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listMatesDetails: List<MateDetails>


    /**
     * The flags start with an explicit value, so a new observer gets false, or null for
     * pendingAction, instead of nothing.
     */
    private val loading = MutableLiveData<Boolean>().apply { value = false }
    val error = MutableLiveData<Boolean>().apply { value = false }
    val hasMates = MutableLiveData<Boolean>().apply { value = false }
    val pendingAction = MutableLiveData<PlayData?>().apply { value = null }
    val paused = MutableLiveData<Boolean>().apply { value = false }
    val finished = MutableLiveData<Boolean>().apply { value = false }
    /** The page strip's auto-scroll switch (preference enableScrollAuto). */
    val autoScrollEnabled = MutableLiveData<Boolean>()
    var title: String? = null
    var minPosition: Int = 121
    var maxPosition: Int = 240
    val midPosition: Int = 120

    /**
     * Cancel coroutines when the ViewModel is cleared
     */
    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    /* Logs the failure of a coroutine in apiScope, then rethrows it */
    class ApiJobErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            AppLogger.logger.log("error API job: ${exception.message}")
            throw exception
        }
    }

    /* coroutine launcher handle any uncaught exceptions in the coroutine */
    class ApiJobErrorHandler2 : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            AppLogger.logger.log("error API job: ${exception.message}")
            throw exception
        }
    }

    /**
     * After withContext returns, execution resumes on the caller's dispatcher, so the later value
     * writes need a main-thread caller.
     */
    suspend fun loadMatesDetails() {
        try {
            withContext(Dispatchers.IO) {
                // The data-source call runs on the IO dispatcher and keeps network or disk work
                // off the main thread.
                listMatesDetails = dataSource.getListMatesDetails()
            }
            // Map the list of MateDetails to Activity2
            val activities = ArrayList<Activity2>()
            for (mateDetails in listMatesDetails) {
                activities.add(mateDetails.toActivity())
            }
            // The non-null assertion throws if videoData has no value yet.
            Contributors.distance = videoData.value!!.distance
            Contributors.activities = activities
            Contributors.setUserContext(userContext)
            // This only ever sets the flag to true; an empty list leaves the previous value in
            // place.
            if (activities.isNotEmpty()) {
                hasMates.value = true
            }
        } catch (err: IOException) {
            AppLogger.logger.logError(err, "error get mates DETAILS")
        }
    }
}
