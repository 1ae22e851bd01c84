package com.jalrilia.api.helper.model

import unnamed.VideoObject

/**
 * A scenic video of the older details screen, cut into training sections: its distance (m),
 * elevation gain (m), average speed and power, and the country where it starts.
 */
class VideoSection : VideoObject() {
    var distance: Int = 0
    var elevationGain: Double = 0.0
    var averageSpeed: Double = 0.0
    var averagePower: Int = 0
    var countryCode: String = ""
}
