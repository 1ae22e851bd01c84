/*
 * Inflates the contest mode layout and attaches CustomFieldToggleListener with indexes 0 and 1 to
 * its two custom field switches. Turning a switch on must show its field container. Turning the
 * first switch off must hide its field, uncheck the second switch and hide the second field as
 * well.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Switch
import androidx.test.core.app.ApplicationProvider
import com.jalrilia.trainingapps.helper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomFieldToggleListenerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun switchesShowTheirFieldsAndTheFirstOffTurnsTheSecondOff() {
        // The contest mode screen wires both custom field switches this way.
        val root = LayoutInflater.from(context).inflate(R.layout.fragment_new_contest_mode, null)
        val first = root.findViewById<Switch>(R.id.enableCustomFieldSwitch)!!
        val second = root.findViewById<Switch>(R.id.enableCustomField2Switch)!!
        // Each listener gets its index and the shared root, from which it looks up the views it
        // changes.
        first.setOnCheckedChangeListener(CustomFieldToggleListener(0, root))
        second.setOnCheckedChangeListener(CustomFieldToggleListener(1, root))
        val firstField = root.findViewById<View>(R.id.contestModeCustomFieldContainerLinearLayout)!!
        val secondField = root.findViewById<View>(R.id.contestModeCustomField2ContainerLinearLayout)!!

        // The first switch is turned on before the second. CompoundButton calls the listener only
        // when the checked state actually changes.
        first.isChecked = true
        second.isChecked = true
        assertEquals(View.VISIBLE, firstField.visibility)
        assertEquals(View.VISIBLE, secondField.visibility)

        // This single change to the first switch must leave both fields gone and the second switch
        // off.
        first.isChecked = false
        assertEquals(View.GONE, firstField.visibility)
        assertFalse(second.isChecked)
        assertEquals(View.GONE, secondField.visibility)
    }
}
