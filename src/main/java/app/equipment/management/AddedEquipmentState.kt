/*
 * Immutable record of one equipment entry's display data and its primary-profile flag.
 */
package app.equipment.management

data class AddedEquipmentState(
    val id: Long,
    val name: String,
    val manufacturerName: String,
    val modelName: String,
    val equipmentTypeIconRes: Int,
    val isPrimaryProfile: Boolean
)
