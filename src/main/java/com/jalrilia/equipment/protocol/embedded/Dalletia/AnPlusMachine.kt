/*
 * Describes a machine using version, type and brand strings with fixed defaults. The speed,
 * incline and level ranges stay at zero until assigned.
 */
package com.jalrilia.equipment.protocol.embedded.Dalletia

import androidx.annotation.Keep

@Keep
class AnPlusMachine {
    var ver: String = "2.0"
    var verDate: String = "20230810"
    var machineTypeKey: String = "T"
    var machineTypeValue: String = "Treadmill"
    var brandName: String = "Acme"
    var brandProductName: String = "Acme T100"
    var speedKmMin: Int = 0
    var speedKmMax: Int = 0
    var inclineMin: Int = 0
    var inclineMax: Int = 0
    var levelMin: Int = 0
    var levelMax: Int = 0
}
