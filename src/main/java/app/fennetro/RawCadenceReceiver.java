/*
 * Watches raw cadence packets in raw mode and calls onCadenceRise on BikeCadenceEquipment once per
 * detection cycle, when the raw timestamp first moves past the seeded one.
 */
package app.fennetro;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class RawCadenceReceiver implements AntPlusBikeCadencePcc.IRawCadenceDataReceiver {

    public final BikeCadenceEquipment equipment;

    public RawCadenceReceiver(BikeCadenceEquipment bikeCadenceEquipment) {
        this.equipment = bikeCadenceEquipment;
    }

    @Override
    public final void onNewRawCadenceData(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal cadence, long rawTimestamp) {

        // The first packet after seeding or resetDetection only records its timestamp, and the
        // saved value is never updated afterwards. The first later packet with a larger
        // rawTimestamp sets rolloverFlag and fires once; further packets do nothing until
        // resetDetection. For example, seed 100, then 100, 100, 104: it fires on 104. The cadence
        // argument is ignored.
        if (equipment.lastRawTimestamp == -1) {

            equipment.lastRawTimestamp = rawTimestamp;
        } else if (equipment.lastRawTimestamp < rawTimestamp && !equipment.rolloverFlag) {

            equipment.rolloverFlag = true;
            equipment.onCadenceRise();
        }
    }
}
