package com.jalrilia.equipment

/**
 * The equipment base under the name the older drivers use: an [Equipment2], with its nested types
 * under the same names.
 */
abstract class Equipment : Equipment2() {
    typealias EquipmentType = Equipment2.EquipmentType
    typealias EquipmentType2 = Equipment2.EquipmentType
    typealias EquipmentFeature = Equipment2.EquipmentFeature
    typealias ResistanceMode = Equipment2.ResistanceMode
    typealias EquipmentMode = Equipment2.EquipmentMode

    companion object {
        /** The resistance level of a slope between [minLevel] and [maxLevel], as [Equipment2.levelFromSlope]. */
        @JvmStatic fun calculateLevel(minLevel: Int, maxLevel: Int, slope: Float) = Equipment2.levelFromSlope(minLevel, maxLevel, slope)
    }
}

typealias EquipmentType2 = Equipment2.EquipmentType
typealias EquipmentFeature = Equipment2.EquipmentFeature
