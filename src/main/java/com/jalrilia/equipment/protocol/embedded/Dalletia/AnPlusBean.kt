/*
 * Mutable holder for live workout readings. Every value starts at zero, and @Keep protects it from
 * shrinking.
 */
package com.jalrilia.equipment.protocol.embedded.Dalletia

import androidx.annotation.Keep

@Keep
class AnPlusBean {
    var heartRate = 0
    var curSpeed = 0f
    var curIncline = 0f
    var curLevel = 0f
    var watt = 0
    var rpm = 0
    var stepCount = 0
    var curPaddleWidth = 0
    var paddleCount = 0
    var spm = 0
    var curPullRate = 0
}
