/*
 * Receives the plugin's calculated cadence for a BikeCadenceEquipment, truncates it to whole rpm
 * and publishes it through publishValues, skipping repeated zero readings.
 */
package app.fennetro;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class CadenceReceiver implements AntPlusBikeCadencePcc.ICalculatedCadenceReceiver {

    public final BikeCadenceEquipment equipment;

    public CadenceReceiver(BikeCadenceEquipment bikeCadenceEquipment) {
        this.equipment = bikeCadenceEquipment;
    }

    @Override
    public final void onNewCalculatedCadence(long eventTime, EnumSet<EventFlag> eventFlags, BigDecimal cadence) {

        equipment.currentCadence = cadence.intValue();

        // Publishes unless both the previous and the new value are 0, so a stop publishes a single
        // 0 and stays quiet until pedalling resumes; the initial -1 makes the first reading
        // publish, and 0.9 rpm truncates to 0.
        if (equipment.lastCadence != 0 || equipment.currentCadence != 0) {

            equipment.lastCadence = equipment.currentCadence;
            equipment.publishValues();
        }
    }
}
