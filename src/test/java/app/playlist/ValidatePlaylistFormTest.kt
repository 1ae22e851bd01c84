package app.playlist

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import app.playlist.form.PlaylistFormData
import kotlinx.coroutines.test.TestScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The playlist form's save: PlaylistFormValidator's errors block it, a valid form is saved. */
@OptIn(ExperimentalMaterialApi::class)
@RunWith(RobolectricTestRunner::class)
class ValidatePlaylistFormTest {
    private val saved = ArrayList<PlaylistFormData>()
    private val errors = mutableStateOf(HashMap<String, String>())

    private fun save(form: PlaylistFormData) = ValidatePlaylistForm(
        PlaylistFormValidator, mutableStateOf(form), { saved.add(it) }, TestScope(), errors,
        ModalBottomSheetState(ModalBottomSheetValue.Hidden, Density(1f))
    ).invoke()

    @Test
    fun publicFormWithoutImagesIsNotSaved() {
        save(PlaylistFormData(name = "Alps", isPublic = true))
        assertTrue(saved.isEmpty())
        assertEquals(setOf("bannerPhotoPath", "logoPhotoPath"), errors.value.keys)
    }

    @Test
    fun validFormIsSavedAndKeepsEarlierErrors() {
        save(PlaylistFormData(name = " "))
        save(PlaylistFormData(name = "Alps", bannerPhotoUrl = "b", logoPhotoPath = "l", isPublic = true))
        assertEquals(listOf("Alps"), saved.map { it.name })
        assertEquals(setOf("name"), errors.value.keys)
    }
}
