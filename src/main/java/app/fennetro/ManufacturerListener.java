/*
 * Receives manufacturer identification for a FitnessEquipmentDevice and stores none of it; the
 * handler only calls getClass on its owner.
 */
package app.fennetro;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;

import java.util.EnumSet;

public final class ManufacturerListener implements AntPlusCommonPcc.IManufacturerIdentificationReceiver {

    public final FitnessEquipmentDevice owner;

    public ManufacturerListener(FitnessEquipmentDevice owner) {
        this.owner = owner;
    }

    @Override
    public final void onNewManufacturerIdentification(long l, EnumSet<EventFlag> defValue, int manufacturerId, int modelNumber, int hardwareVersion) {
        owner.getClass();
    }
}
