/*
 * Checks that TrialViewModel.startTrial writes only the trial's start date into the device
 * settings, and that remindTrialExpiration then adds the end date. The settings are kept in a
 * file-backed DataStore inside a TemporaryFolder, so each run starts with neither date set.
 */
package com.jalrilia.trial

import testing.TestApp
import android.content.Context
import androidx.datastore.core.DataStoreFactory
import app.core.ApplicationMonitoring
import app.core.LogLevel
import app.settings.ApplicationStateHandler
import app.trial.ui.remindTrialExpiration
import com.google.gson.GsonBuilder
import com.jalrilia.training.analytics.ScreenTag
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screen.ApplicationSettingsSerializer
import java.io.File

/** The trial screens only record when they were shown; the start date ends the start-trial prompt. */
@RunWith(RobolectricTestRunner::class)
class TrialViewModelTest {
    /**
     * JUnit creates the folder before each test and deletes it afterwards, which gives every run
     * an empty settings file.
     */
    @get:Rule val folder = TemporaryFolder()

    private val monitoring = TestApp.monitoring

    @Test
    fun startTrialRecordsTheStartDateOnly() = runBlocking {
        // The DataStore uses the app's own settings serializer, so the dates are read back exactly
        // as the app stores them.
        val store = DataStoreFactory.create(ApplicationSettingsSerializer(monitoring, GsonBuilder())) {
            File(folder.root, "settings.json")
        }
        val model = TrialViewModel(ApplicationStateHandler(monitoring), store)
        // This precondition means the later assertNotNull can only pass if startTrial wrote the
        // start date.
        assertNull(store.data.first().deviceSettings.getStartDate())

        model.startTrial()
        val settings = store.data.first().deviceSettings
        assertNotNull(settings.getStartDate())
        // The end-of-trial reminder keeps its own date, set only when the reminder is shown.
        assertNull(settings.getEndDate())
        // It runs after the null check on the end date, so the end date it sets cannot have come
        // from startTrial.
        model.remindTrialExpiration()
        assertNotNull(store.data.first().deviceSettings.getEndDate())
    }
}
