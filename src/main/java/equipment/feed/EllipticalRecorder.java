/*
 * Uses a CadenceRecorder with its equipment type set to elliptical.
 */
package equipment.feed;

import com.jalrilia.equipment.Equipment;

public final class EllipticalRecorder extends CadenceRecorder {
    {
        setType(Equipment.EquipmentType.TYPE_ELLIPTICAL);
    }
}
