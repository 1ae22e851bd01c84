/*
 * Checks that PostActivityWorker returns Result.retry() when the upload of a stored session cannot
 * reach any server. The test writes one session and one metrics row to the app database. It then
 * points the legacy API client at an address where nothing listens and builds WorkerParameters by
 * reflection, with the session id as input. Finally it calls doWork directly on the test thread.
 */
package com.jalrilia.trainingapps.helper.workers

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.data.db.ActivityMetrics
import app.data.db.ActivityRecord
import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import com.google.firebase.FirebaseApp
import com.jalrilia.api.helper.db.JalriliaDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class PostActivityWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The database singleton is opened on the application context; close() shuts it after each
     * test.
     */
    private val database = JalriliaDatabase.getInstance(context)

    @After
    fun close() {
        database.close()
        // Clearing the static instance keeps a later getInstance call from returning the closed
        // database.
        JalriliaDatabase.instance = null
    }

    /** A session whose upload fails (no server answers) is left for WorkManager to retry, not reported done. */
    @Test
    fun failedUploadAsksForARetry() {
        // getApps guards the call, because initialising the default Firebase app a second time in
        // one process throws.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        // Nothing listens on this port, so the upload fails as with no network.
        LegacyHolder.apiV3Client = Retrofit.Builder().baseUrl("http://127.0.0.1:1/v3/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(JalriliaService::class.java)
        // Every field is set, with -1 for unused ids and empty strings for unused text; the end
        // time minus the start time gives a 60-second session.
        val session = ActivityRecord().apply {
            trainingMode = "FREE_RIDE"; equipmentMode = "SIMULATION"; bikeType = "ROAD"
            startTimeSeconds = 1_700_000_000; endTimeSeconds = 1_700_000_060
            activityId = -1; videoId = -1; videoCoachingId = -1; workoutId = -1; gpsOnlyId = -1; intervalTrainingId = -1
            wheelCircumference = 2100; statsDeviceDpi = -1; videoQuality = ""; statsDeviceExternalMode = ""; multiplayerRoomId = ""; contestData = ""
        }
        // insert returns the generated row id, which is written back so the metrics row and the
        // worker input can refer to it.
        session.id = database.activityDao().insert(session)
        // One metrics sample, tied to the session through its startTime field, so the session has
        // data to upload.
        database.activityDataDao().insertAndGetId(ActivityMetrics().apply { startTime = session.id!!; elapsedTime = 1000; distance = 400; power = 180 })
        // Only the input data and the executor are read by this worker; the updaters stay unset.
        val params = WorkerParameters::class.java.constructors.single().newInstance(UUID.randomUUID(),
            Data.Builder().putLong("ActivityIdBundle", session.id!!).build(), emptyList<String>(), WorkerParameters.RuntimeExtras(),
            0, 0, Executors.newSingleThreadExecutor(), null, null, null, null) as WorkerParameters
        // retry() is compared by value with the worker's result, so any other outcome, such as
        // success or failure, fails the test.
        assertEquals(ListenableWorker.Result.retry(), PostActivityWorker(context, params).doWork())
    }
}
