/*
 * Posts recorded sessions from the database to the activity upload of the BackendStandInRule
 * server, through the legacy v3 client that signIn places in LegacyHolder. record inserts an
 * ActivityRecord and, when asked, one metrics row and one location row tied to it. The test first
 * posts a complete session via postActivityCoroutine and checks that its local rows are gone
 * afterward. It then posts an empty session through postActivity and expects a
 * PostActivityException, with the record removed anyway.
 */
package com.jalrilia.api.helper.retrofit.repositories

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.db.ActivityMetrics
import app.data.db.ActivityRecord
import app.data.db.LocationMetrics
import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import com.google.firebase.FirebaseApp
import com.jalrilia.api.helper.db.JalriliaDatabase
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.TestApp

/** A recorded training session goes to the backend's activity upload, and only then leaves the device. */
@RunWith(RobolectricTestRunner::class)
class ActivityUploadTest {
    @get:Rule
    val backend = BackendStandInRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = JalriliaDatabase.getInstance(context)

    @After
    fun close() {
        database.close()
        // Clearing the instance makes the next test's getInstance open a new database instead of
        // reusing this closed one.
        JalriliaDatabase.instance = null
    }

    private fun signIn() {
        // What the app's FirebaseInitProvider does on start: the upload logs to crash reporting.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        // The upload goes through the client stored in LegacyHolder, so signIn must run before any
        // post. The client is built signed in against the v3 path.
        LegacyHolder.apiV3Client = TestApp.signedInRetrofit(backend.url, "v3").create(JalriliaService::class.java)
    }

    private fun record(withMeasurement: Boolean): ActivityRecord {
        val session = ActivityRecord().apply {
            trainingMode = "FREE_RIDE"; equipmentMode = "SIMULATION"; bikeType = "ROAD"
            // A session lasting 60 seconds: the end time is the start time plus 60.
            startTimeSeconds = 1_700_000_000; endTimeSeconds = 1_700_000_060
            activityId = -1; videoId = -1; videoCoachingId = -1; workoutId = -1; gpsOnlyId = -1; intervalTrainingId = -1
            wheelCircumference = 2100; statsDeviceDpi = -1; videoQuality = ""; statsDeviceExternalMode = ""; multiplayerRoomId = ""; contestData = ""
        }
        session.id = database.activityDao().insert(session)
        if (withMeasurement) {
            // The metrics and location rows carry the session's row id in startTime, which ties
            // them to the session.
            database.activityDataDao().insertAndGetId(ActivityMetrics().apply { startTime = session.id!!; elapsedTime = 1000; distance = 400; power = 180 })
            database.locationMetricsDao().insert(LocationMetrics().apply { startTime = session.id!!; elapsedTime = 0; distance = 0 })
        }
        return session
    }

    @Test
    fun postedSessionGetsTheServersIdAndLeavesTheDevice() = runBlocking {
        signIn()
        val session = record(withMeasurement = true)
        var posted = -1
        // onError throws, so any failure code fails the test at once and shows that code;
        // onActivityPosted keeps the id the server returned.
        postActivityCoroutine(context, session, ActivitiesRepository(), object : ActivitiesRepository.PostActivityListener {
            override fun onError(errorCode: Int) = throw AssertionError("upload failed: $errorCode")
            override fun onActivityPosted(serverActivityId: Int, activity: ActivityRecord) { posted = serverActivityId }
        })
        // posted starts at -1, so the test passes only if the server sent back a positive id.
        assertTrue(posted > 0)
        assertNull(database.activityDao().findById(session.id))
        assertTrue(database.locationMetricsDao().findByActivityId(session.id).isEmpty())

        // A session without measurements is dropped and not sent.
        val empty = record(withMeasurement = false)
        // runCatching turns the thrown exception into a value, so its exact class can be compared.
        val failure = runCatching { ActivitiesRepository().postActivity(context, empty.id!!) }.exceptionOrNull()
        assertEquals(ActivitiesRepository.PostActivityException::class.java, failure?.javaClass)
        // The record is removed even though its post failed.
        assertNull(database.activityDao().findById(empty.id))
    }
}
