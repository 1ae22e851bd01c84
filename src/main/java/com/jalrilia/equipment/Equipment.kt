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
}

typealias EquipmentType2 = Equipment2.EquipmentType
typealias EquipmentFeature = Equipment2.EquipmentFeature
