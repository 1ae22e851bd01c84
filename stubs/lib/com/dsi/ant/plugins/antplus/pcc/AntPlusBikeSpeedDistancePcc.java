// Stand-in for the ANT+ plugin library (com.dsi.ant antpluginlib): the bicycle speed profile, fed
// by a simulated speed or combined speed-and-cadence sensor of AntPlusRadio. The speed receiver
// works out the speed from the wheel revolutions and the app's wheel circumference.
package com.dsi.ant.plugins.antplus.pcc;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;

/**
 * Passes the simulated sensor's whole wheel revolutions and last-event time to the speed receiver
 * each broadcast, with no event flags; requestAccess ignores its context and proximity threshold
 * here, unlike the plugin library.
 */
public class AntPlusBikeSpeedDistancePcc extends AntPluginPcc {

    public interface IRawSpeedAndDistanceDataReceiver {
        void onNewRawSpeedAndDistanceData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal timestampOfLastEvent, long cumulativeRevolutions);
    }

    /** Speed in m/s from two wheel events and the circumference (m) given. */
    public abstract static class CalculatedSpeedReceiver implements IRawSpeedAndDistanceDataReceiver {
        private final BigDecimal wheelCircumference;
        private BigDecimal lastEventTime;
        private long lastRevolutions = -1;

        public CalculatedSpeedReceiver(BigDecimal wheelCircumference) {
            this.wheelCircumference = wheelCircumference;
        }

        public abstract void onNewCalculatedSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal calculatedSpeed);

        @Override
        public final void onNewRawSpeedAndDistanceData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal timestampOfLastEvent, long cumulativeRevolutions) {
            if (lastRevolutions >= 0 && cumulativeRevolutions > lastRevolutions) {
                BigDecimal seconds = timestampOfLastEvent.subtract(lastEventTime);
                if (seconds.signum() > 0) {
                    BigDecimal metres = wheelCircumference.multiply(BigDecimal.valueOf(cumulativeRevolutions - lastRevolutions));
                    onNewCalculatedSpeed(estTimestamp, eventFlags, metres.divide(seconds, 3, RoundingMode.HALF_UP));
                }
            }
            if (cumulativeRevolutions != lastRevolutions) {
                lastRevolutions = cumulativeRevolutions;
                lastEventTime = timestampOfLastEvent;
            }
        }
    }

    private IRawSpeedAndDistanceDataReceiver speedReceiver;

    /** [isSpdCadCombinedSensor] asks for a combined speed-and-cadence sensor, else a speed-only one. */
    public static PccReleaseHandle<AntPlusBikeSpeedDistancePcc> requestAccess(
            Context context, int antDeviceNumber, int searchProximityThreshold, boolean isSpdCadCombinedSensor,
            IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc> resultReceiver, IDeviceStateChangeReceiver stateReceiver) {
        DeviceType type = isSpdCadCombinedSensor ? DeviceType.BIKE_SPDCAD : DeviceType.BIKE_SPD;
        return requestAccess(new AntPlusBikeSpeedDistancePcc(), type, antDeviceNumber, resultReceiver, stateReceiver);
    }

    public boolean isSpeedAndCadenceCombinedSensor() {
        return sensor.type == DeviceType.BIKE_SPDCAD;
    }

    public void subscribeCalculatedSpeedEvent(CalculatedSpeedReceiver receiver) {
        speedReceiver = receiver;
    }

    @Override
    protected void onBroadcast(long now) {
        if (speedReceiver != null) {
            speedReceiver.onNewRawSpeedAndDistanceData(now, EnumSet.noneOf(EventFlag.class),
                    BigDecimal.valueOf(sensor.getLastWheelEventSeconds()), sensor.getWheelRevolutions());
        }
    }
}
