/*
 * Extends PieProgressView with time helpers based on the device's default time zone.
 */
package com.jalrilia.trainingapps.helper.ui

import progressview.PieProgressView
import progressview.ProgressInterface

import android.content.Context
import android.util.AttributeSet

import java.util.Calendar

class MultiplayersPieProgress(context: Context, attrs: AttributeSet?): PieProgressView(context, attrs) {

    /**
     * Returns epoch milliseconds shifted by the zone's offset at this instant, so in a zone two
     * hours ahead 7,200,000 ms are added.
     */
    private val timeNow: Long
        get() {
            val l = System.currentTimeMillis()
            return l.plus(Calendar.getInstance().timeZone.getOffset(l).toLong())
        }

    private val timeFutureWithOffset: Long
    private get() = Calendar.getInstance().timeZone.getOffset(0L).toLong()

    private val timeLeftInMillisecond: Long
        private get() = timeFutureWithOffset - timeNow

    var stopTickAtInMillisecond: Long = 0

    var multiPlayersPieProgressInterface: ProgressInterface?
        get() = null
        set(value) {}
}
