// Stand-in for the ANT+ plugin library (com.dsi.ant antpluginlib): the fitness equipment (FE-C)
// profile, fed by the simulated trainer of AntPlusRadio: its general data (elapsed time, distance,
// speed) each broadcast, and the trainer's track resistance (simulation mode), which it keeps.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusRadio;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Reports the simulated trainer as a TRAINER, IN_USE while its speed is above zero and READY
 * otherwise, with no heart rate (-1, UNKNOWN), rather than what the equipment sends as in the
 * plugin library.
 */
public class AntPlusFitnessEquipmentPcc extends AntPlusCommonPcc {

    public enum HeartRateDataSource { ANTPLUS_HRM, EM_5KHZ, HAND_CONTACT_SENSOR, UNKNOWN, INVALID, UNRECOGNIZED }

    public enum EquipmentType { GENERAL, TREADMILL, ELLIPTICAL, BIKE, ROWER, CLIMBER, NORDICSKIER, TRAINER, UNKNOWN, UNRECOGNIZED }

    public enum EquipmentState { ASLEEP_OFF, READY, IN_USE, FINISHED_PAUSED, UNRECOGNIZED }

    public interface IGeneralFitnessEquipmentDataReceiver {
        void onNewGeneralFitnessEquipmentData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal elapsedTime, long cumulativeDistance,
                                              BigDecimal instantaneousSpeed, boolean virtualInstantaneousSpeed, int instantaneousHeartRate,
                                              HeartRateDataSource heartRateDataSource);
    }

    public interface IFitnessEquipmentStateReceiver {
        void onNewFitnessEquipmentState(long estTimestamp, EnumSet<EventFlag> eventFlags, EquipmentType equipmentType, EquipmentState equipmentState);
    }

    /** The trainer's commands. */
    public class Trainer {
        /** Simulation mode: the trainer brakes as on a road of this grade (%) and rolling resistance coefficient. */
        public boolean requestSetTrackResistance(BigDecimal grade, BigDecimal rollingResistanceCoefficient, IRequestFinishedReceiver receiver) {
            // Only the grade reaches the simulated trainer here; the plugin library also sends the
            // rolling resistance coefficient, which this stub drops.
            return request(() -> sensor.grade = grade.floatValue(), receiver);
        }
    }

    private final Trainer trainer = new Trainer();
    private IGeneralFitnessEquipmentDataReceiver generalData;
    private IFitnessEquipmentStateReceiver equipmentState;
    private long startMillis = -1;

    public static PccReleaseHandle<AntPlusFitnessEquipmentPcc> requestNewOpenAccess(
            Context context, int antDeviceNumber, int searchProximityThreshold,
            IPluginAccessResultReceiver<AntPlusFitnessEquipmentPcc> resultReceiver, IDeviceStateChangeReceiver stateReceiver,
            IFitnessEquipmentStateReceiver fitnessEquipmentStateReceiver) {
        AntPlusFitnessEquipmentPcc pcc = new AntPlusFitnessEquipmentPcc();
        pcc.equipmentState = fitnessEquipmentStateReceiver;
        return requestAccess(pcc, DeviceType.FITNESS_EQUIPMENT, antDeviceNumber, resultReceiver, stateReceiver);
    }

    public void subscribeGeneralFitnessEquipmentDataEvent(IGeneralFitnessEquipmentDataReceiver receiver) {
        generalData = receiver;
    }

    public Trainer getTrainerMethods() {
        return trainer;
    }

    @Override
    protected void onBroadcast(long now) {
        EnumSet<EventFlag> flags = EnumSet.noneOf(EventFlag.class);
        if (startMillis < 0) startMillis = now;
        if (equipmentState != null) equipmentState.onNewFitnessEquipmentState(now, flags, EquipmentType.TRAINER, sensor.speed > 0 ? EquipmentState.IN_USE : EquipmentState.READY);
        if (generalData != null) generalData.onNewGeneralFitnessEquipmentData(now, flags, BigDecimal.valueOf((now - startMillis) / 1000.0),
                Math.round(sensor.getWheelRevolutions() * AntPlusRadio.WHEEL_METERS), BigDecimal.valueOf(sensor.speed), false, -1, HeartRateDataSource.UNKNOWN);
    }
}
