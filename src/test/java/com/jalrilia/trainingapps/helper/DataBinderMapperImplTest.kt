package com.jalrilia.trainingapps.helper

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.DialogButtonsBinding
import app.ui.binding.ImageTextBinding
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun signageLayoutBindsThroughTheAppMapper() {
        // The workout screen's signage fragment (SignageTrainingFragment) inflates
        // fragment_signage_training by this literal id.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), 2131558525, null, false)
        assertTrue(binding is ImageTextBinding)
        // The binding sits on its root under the data-binding key, where DataBindingUtil finds it.
        assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
    }

    @Test
    fun introWorkoutLayoutBindsItsMessageAndButton() {
        // IntroWorkoutFragment inflates its layout through DataBindingUtil and reads these views.
        val binding = DataBindingUtil.inflate<DialogButtonsBinding>(LayoutInflater.from(context), R.layout.fragment_intro_workout, null, false)!!
        assertNotNull(binding.messageText)
        assertNotNull(binding.confirmButton)
    }
}
