/*
 * Writes the equipment name, followed by a signed offset suffix, into the fragment's equipment
 * label view.
 */
package mapmode

import com.jalrilia.equipment.Equipment2

/**
 * Updates equipment label.
 */
internal class EquipmentLabelUpdater(
    private val fragment: MapModeTrainingFragment3,
    private val equipment: Equipment2,
    private val offset: Int,
) : Runnable {
    override fun run() {
        fragment.binding.equipmentLabel.text = StringBuilder().apply {
            append(equipment.name)
            append(
                if (offset != 0) {
                    // An offset of 3 gives "name(+3)". An offset of -2 gives "name(-2)", because
                    // the minus comes from the number itself.
                    if (offset > 0) "(+$offset)" else "($offset)"
                } else {
                    ""
                }
            )
        }.toString()
    }
}
