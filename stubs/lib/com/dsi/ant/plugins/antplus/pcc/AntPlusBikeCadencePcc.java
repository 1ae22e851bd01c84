// Stand-in for the ANT+ plugin library (com.dsi.ant antpluginlib): the bicycle cadence profile,
// fed by a simulated cadence or combined speed-and-cadence sensor of AntPlusRadio.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Hands the simulated sensor's set cadence to the receivers each broadcast, with no event flags,
 * rather than working it out from crank events as the plugin library does; requestAccess ignores
 * its context and proximity threshold here.
 */
public class AntPlusBikeCadencePcc extends AntPluginPcc {

    public interface ICalculatedCadenceReceiver {
        void onNewCalculatedCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal calculatedCadence);
    }

    public interface IRawCadenceDataReceiver {
        void onNewRawCadenceData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal timestampOfLastEvent, long cumulativeRevolutions);
    }

    private ICalculatedCadenceReceiver calculatedCadence;
    private IRawCadenceDataReceiver rawCadence;

    /** [isSpdCadCombinedSensor] asks for a combined speed-and-cadence sensor, else a cadence-only one. */
    public static PccReleaseHandle<AntPlusBikeCadencePcc> requestAccess(
            Context context, int antDeviceNumber, int searchProximityThreshold, boolean isSpdCadCombinedSensor,
            IPluginAccessResultReceiver<AntPlusBikeCadencePcc> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        DeviceType type = isSpdCadCombinedSensor ? DeviceType.BIKE_SPDCAD : DeviceType.BIKE_CADENCE;
        return requestAccess(new AntPlusBikeCadencePcc(), type, antDeviceNumber, resultReceiver, stateReceiver);
    }

    public boolean isSpeedAndCadenceCombinedSensor() {
        return sensor.type == DeviceType.BIKE_SPDCAD;
    }

    public void subscribeCalculatedCadenceEvent(ICalculatedCadenceReceiver receiver) {
        calculatedCadence = receiver;
    }

    public void subscribeRawCadenceDataEvent(IRawCadenceDataReceiver receiver) {
        rawCadence = receiver;
    }

    @Override
    protected void onBroadcast(long now) {
        EnumSet<EventFlag> flags = EnumSet.noneOf(EventFlag.class);
        if (calculatedCadence != null) calculatedCadence.onNewCalculatedCadence(now, flags, BigDecimal.valueOf(sensor.cadence));
        if (rawCadence != null) {
            rawCadence.onNewRawCadenceData(now, flags, BigDecimal.valueOf(sensor.getLastCrankEventSeconds()), sensor.getCrankRevolutions());
        }
    }
}
