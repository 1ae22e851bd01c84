/*
 * Target speed, incline and level, each defaulting to -1 until assigned.
 */
package com.jalrilia.equipment.protocol.embedded.Dalletia

import androidx.annotation.Keep

@Keep
class AnPlusCtrlBean {
    var tgSpeed = -1f
    var tgIncline = -1f
    var tgLevel = -1f
}
