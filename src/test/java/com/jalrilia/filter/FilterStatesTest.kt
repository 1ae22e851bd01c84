/*
 * Checks how filters turn saved option states into shown states and count changes, using a shared
 * radio-box fixture. The same fixture is also written to a Parcel and read back. A separate range
 * filter is restored from JSON read by Gson.
 */
package com.jalrilia.filter

import android.os.Parcel
import app.filter.ui.FilterKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import option.OptionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterStatesTest {
    /**
     * Holds three options: 210 and 220 are plain boolean options, and 650 is a measured range from
     * 0 to 100000. The default state checks only 210.
     */
    private val sort = FilterRadioBox(
        id = 100,
        jalriliaFilter = FilterKey.SORT,
        options = listOf(
            BooleanFilterOption(210, "latest", 0, meta = "latest"),
            BooleanFilterOption(220, "popular", 0, meta = "popular"),
            MeasuredBooleanFilterOption(650, "custom", 0, meta = MinMax(0, 100_000), measureType = OptionType.DISTANCE)
        ),
        defaultState = listOf(FilterOptionState(210, true))
    )

    @Test
    fun choosingARadioOptionClearsTheOthersAndMarksTheFilter() {
        // From the default, 210 is true and the other two are null; the count is 0 because the
        // states match the default.
        val states = sort.buildOptionStates(sort.defaultState)
        assertEquals(listOf(true, null, null), states.map { it.state })
        assertEquals(0, sort.countChecked(sort.defaultState, states))

        val custom = FilterOptionState(650, true, MinMax(5_000, 20_000))
        // Choosing 650 with a range sets 210 and 220 to false and keeps the chosen range on 650;
        // the count becomes 1 because the states now differ from the default.
        val chosen = sort.updateOptionStates(custom, states)
        assertEquals(listOf(false, false, true), chosen.map { it.state })
        assertEquals(MinMax(5_000, 20_000), chosen[2].minMax)
        assertEquals(1, sort.countChecked(sort.defaultState, chosen))
    }

    @Test
    fun aFilterComesBackFromAParcelWithItsOptions() {
        // The read starts only after the position is rewound to 0, and the parcel is recycled only
        // after the filter has been read back.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(sort, 0)
        parcel.setDataPosition(0)
        val read = parcel.readParcelable<Filter>(javaClass.classLoader) as FilterRadioBox
        parcel.recycle()
        assertEquals(FilterKey.SORT, read.jalriliaFilter)
        assertEquals(listOf(210, 220, 650), read.options.map { it.id })
        assertTrue(read.options[2] is MeasuredBooleanFilterOption)
        // The measured option's meta must come back as an equal MinMax, not only its id.
        assertEquals(MinMax(0, 100_000), read.options[2].meta)
        assertEquals(sort.defaultState, read.defaultState)
    }

    @Test
    fun aSavedRangeIsRestoredFromItsJson() {
        val slope = FilterRange(
            800, FilterKey.POSITIVE_SLOPE,
            options = arrayListOf(MinMaxFilterOption(810, "positive_slope", 0, meta = MinMax(0f, 2_000f), measureType = OptionType.DISTANCE))
        )
        // Stored filters come back through Gson, which reads a range as a map of "min" and "max".
        val saved: List<FilterOptionState<Any>> = Gson().fromJson(
            """[{"optionUid":810,"state":{"min":10.0,"max":200.0}}]""",
            object : TypeToken<List<FilterOptionState<Any>>>() {}.type
        )
        // The expected MinMax holds Doubles, as Gson read them, while the option's own meta uses
        // Floats. The saved numbers are carried over as they were read.
        assertEquals(listOf(FilterOptionState(810, MinMax(10.0, 200.0))), slope.buildOptionStates(saved))
        // With no saved states, each option still gets an entry, holding a null state.
        assertEquals(listOf(FilterOptionState(810, null)), slope.buildOptionStates(null))
    }
}
