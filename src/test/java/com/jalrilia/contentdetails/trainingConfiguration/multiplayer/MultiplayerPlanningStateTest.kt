/*
 * Writes a fully set state into a Parcel, rewinds it and rebuilds it through CREATOR, expecting an
 * equal object. Nulls, booleans, a long and a list are mixed, so a field read out of order or as
 * the wrong type would corrupt the fields after it.
 */
package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The planning state is handed between screens as a hand-written parcel. */
@RunWith(RobolectricTestRunner::class)
class MultiplayerPlanningStateTest {
    @Test
    fun parcelRoundTripKeepsEveryFieldInPlace() {
        val state = MultiplayerPlanningState(
            sessionId = null,
            useReminder = true,
            selectedDate = 1_700_000_000_000L,
            is24Hour = true,
            selectedHour = null,
            selectedMinute = 45,
            inviteAllMyCommunity = true,
            invitedUserIds = listOf(3, 9),
            showTimeError = true,
        )
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        // Without the rewind, reading would start past the written data.
        parcel.setDataPosition(0)

        assertEquals(state, MultiplayerPlanningState.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
