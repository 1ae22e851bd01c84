// Stand-in for the ANT+ plugin library (com.dsi.ant antpluginlib): the bicycle power profile, fed
// by a simulated power meter of AntPlusRadio (power-only data with instantaneous cadence).
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Each broadcast sends every subscribed receiver the simulated meter's power and cadence, rounded
 * to whole numbers and always marked power-only data; requestAccess ignores its context and
 * proximity threshold, which the plugin library uses to bind its service and limit the search.
 */
public class AntPlusBikePowerPcc extends AntPluginPcc {

    public enum DataSource { POWER_ONLY_DATA, WHEEL_TORQUE_DATA, CRANK_TORQUE_DATA, CTF_DATA }

    public interface ICalculatedPowerReceiver {
        void onNewCalculatedPower(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource, BigDecimal calculatedPower);
    }

    public interface ICalculatedCrankCadenceReceiver {
        void onNewCalculatedCrankCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource, BigDecimal calculatedCrankCadence);
    }

    public interface IInstantaneousCadenceReceiver {
        void onNewInstantaneousCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, DataSource dataSource, int instantaneousCadence);
    }

    public interface IPedalPowerBalanceReceiver {
        void onNewPedalPowerBalance(long estTimestamp, EnumSet<EventFlag> eventFlags, boolean rightPedalIndicator, int pedalPowerPercentage);
    }

    public interface IRawPowerOnlyDataReceiver {
        void onNewRawPowerOnlyData(long estTimestamp, EnumSet<EventFlag> eventFlags, long powerOnlyUpdateEventCount, int instantaneousPower, long accumulatedPower);
    }

    private ICalculatedPowerReceiver calculatedPower;
    private ICalculatedCrankCadenceReceiver crankCadence;
    private IInstantaneousCadenceReceiver instantaneousCadence;
    private IPedalPowerBalanceReceiver pedalPowerBalance;
    private IRawPowerOnlyDataReceiver rawPowerOnly;

    public static PccReleaseHandle<AntPlusBikePowerPcc> requestAccess(
            Context context, int antDeviceNumber, int searchProximityThreshold,
            IPluginAccessResultReceiver<AntPlusBikePowerPcc> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        return requestAccess(new AntPlusBikePowerPcc(), DeviceType.BIKE_POWER, antDeviceNumber, resultReceiver, stateReceiver);
    }

    public void subscribeCalculatedPowerEvent(ICalculatedPowerReceiver receiver) {
        calculatedPower = receiver;
    }

    public void subscribeCalculatedCrankCadenceEvent(ICalculatedCrankCadenceReceiver receiver) {
        crankCadence = receiver;
    }

    public void subscribeInstantaneousCadenceEvent(IInstantaneousCadenceReceiver receiver) {
        instantaneousCadence = receiver;
    }

    public void subscribePedalPowerBalanceEvent(IPedalPowerBalanceReceiver receiver) {
        pedalPowerBalance = receiver;
    }

    public void subscribeRawPowerOnlyDataEvent(IRawPowerOnlyDataReceiver receiver) {
        rawPowerOnly = receiver;
    }

    @Override
    protected void onBroadcast(long now) {
        EnumSet<EventFlag> flags = EnumSet.noneOf(EventFlag.class);
        int power = Math.round(sensor.power);
        int cadence = Math.round(sensor.cadence);
        if (calculatedPower != null) calculatedPower.onNewCalculatedPower(now, flags, DataSource.POWER_ONLY_DATA, BigDecimal.valueOf(power));
        if (crankCadence != null) crankCadence.onNewCalculatedCrankCadence(now, flags, DataSource.POWER_ONLY_DATA, BigDecimal.valueOf(cadence));
        if (instantaneousCadence != null) instantaneousCadence.onNewInstantaneousCadence(now, flags, DataSource.POWER_ONLY_DATA, cadence);
        // This stub always reports rightPedalIndicator true and a 50 percent split, whereas the
        // plugin library passes on the balance the meter sends.
        if (pedalPowerBalance != null) pedalPowerBalance.onNewPedalPowerBalance(now, flags, true, 50);
        if (rawPowerOnly != null) rawPowerOnly.onNewRawPowerOnlyData(now, flags, sensor.getEventCount(), power, sensor.getAccumulatedPower());
    }
}
