/*
 * Builds TrainingConfigurationViewModel twice through ViewModelComponentImpl from the
 * application's generated component. It sets quality and mode on the first model and saves. It
 * then checks that the second, newly built model starts with those values and an empty equipment
 * name.
 */
package com.jalrilia.compose.tv.contentdetail

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.core.TrainingMode
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import app.quality.MediaFormat
import com.jalrilia.tunturiroutes.Tunturi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The TV details' training configuration, on the view model the app's own component builds: what is saved is what the next training is configured with. */
@RunWith(RobolectricTestRunner::class)
class TvTrainingConfigurationTest {
    /**
     * The cast requires the test application's generatedComponent to be an AppComponent.
     */
    private val component = ApplicationProvider.getApplicationContext<Tunturi>().generatedComponent as AppComponent

    /**
     * Each call builds a new component and a new view model, so the second read can only see what
     * saveSettings kept. The !! fails if the map has no entry for that name.
     */
    private fun model() = ViewModelComponentImpl(component, null, SavedStateHandle())
        .hiltViewModelMap["com.jalrilia.compose.tv.contentdetail.TrainingConfigurationViewModel"]!!.get() as TrainingConfigurationViewModel

    @Test
    fun aSavedQualityAndModeComeBackWithNoEquipmentSelected() {
        model().apply {
            setMediaFormat(MediaFormat.FHD)
            setTrainingMode(TrainingMode.CHALLENGE)
            saveSettings()
        }

        val next = model().uiState.value
        // The empty string is the equipment name expected when no equipment is selected.
        assertEquals(Triple(MediaFormat.FHD, TrainingMode.CHALLENGE, ""), Triple(next.quality, next.mode, next.equipmentName))
    }
}
