package com.jalrilia.api.helper.model

import unnamed.CoachingItem
import unnamed.VideoItem

/**
 * A scenic video of the older details screen and lists, cut into training sections: its distance
 * (m), elevation gain (m), average speed and power, and the country where it starts.
 */
class VideoSection : VideoItem() {
    var distance: Int = 0
    var elevationGain: Double = 0.0
    var averageSpeed: Double = 0.0
    var averagePower: Int = 0
    var countryCode: String = ""

    /** Only coaching videos make entries of the coaching lists. */
    override fun toCoachingItem(): CoachingItem = throw UnsupportedOperationException("A scenic video is no coaching entry")
}
