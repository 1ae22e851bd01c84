/*
 * Checks how GoogleConnectionManager passes two activity results to its ResultErrorCallback. A
 * cancelled result must reach onFailure exactly once. An OK result that carries no data Intent
 * must reach neither onFailure nor onMessage.
 */
package com.jalrilia.trainingapps.helper.onboarding.connection

import activityresult.ResultErrorCallback
import android.app.Activity
import androidx.activity.result.ActivityResult
import app.authentication.AuthProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoogleConnectionManagerTest {
    @Test
    fun cancelledSignInIsReportedAsFailureAndOkWithoutDataAsNothing() {
        // A Robolectric activity taken through setup(), so it is created and resumed, serves as
        // the manager's host.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The callback only records what it receives, so the asserts can count each kind of call
        // separately.
        val failures = mutableListOf<AuthProvider>()
        val messages = mutableListOf<String>()
        val manager = GoogleConnectionManager(activity, object : ResultErrorCallback {
            override fun onMessage(request: AuthProvider, message: String) {
                messages += message
            }

            override fun onFailure(request: AuthProvider, throwable: Throwable) {
                failures += request
            }
        })

        // This cancelled result accounts for the single GOOGLE entry expected in failures.
        manager.onResult(AuthProvider.GOOGLE, ActivityResult(Activity.RESULT_CANCELED, null))
        // An OK result with a null Intent is expected to add nothing, so failures keeps one entry
        // and messages stays empty.
        manager.onResult(AuthProvider.GOOGLE, ActivityResult(Activity.RESULT_OK, null))

        assertEquals(listOf(AuthProvider.GOOGLE), failures)
        assertTrue(messages.isEmpty())
    }
}
