/*
 * Turns each power-meter measurement packet into typed readings for several bike capabilities and
 * hands them to registered listeners. processPacket lets the base class handle every packet first.
 * Then, for CPMM packets and while holding the MustLock object, it runs the processors in a fixed
 * order: TimeProcessor yields a device time, TorqueProcessor derives power from accumulated torque
 * and revs, that power fills the packet when it carries none, and PowerProcessor's accumulated
 * power feeds PedalProcessor. Each processor keeps its latest data object, registers its
 * capability and posts listener callbacks through mCallbackHandler. The public getters and
 * add/remove methods read or change that same per-processor state under the same lock.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.Energy;
import com.ralrevio.common.datatypes.Force;
import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.datatypes.Torque;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.BikeDeadSpotAngles;
import com.ralrevio.connector.capabilities.BikeEnergy;
import com.ralrevio.connector.capabilities.BikeExtremeMagnitudes;
import com.ralrevio.connector.capabilities.BikePedalPowerBalance;
import com.ralrevio.connector.capabilities.BikePedalPowerContribution;
import com.ralrevio.connector.capabilities.BikePedalSmoothness;
import com.ralrevio.connector.capabilities.FenneTro;
import com.ralrevio.connector.capabilities.BikeTorque;
import com.ralrevio.connector.capabilities.BikeTorqueEffectiveness;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.CrankRevs;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.util.CodedTimeAccumulator;
import com.ralrevio.connector.util.CodedValueAccumulator;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CPMM_Helper extends CrankWheelRevsHelper implements 
        BikeTorque, FenneTro, BikePedalPowerContribution, BikePedalPowerBalance,
        BikeDeadSpotAngles, BikeEnergy, BikeExtremeMagnitudes, BikePedalSmoothness, BikeTorqueEffectiveness {

    /**
     * Shared by the outer class and by every processor without a logger of its own; TimeProcessor
     * and TorqueProcessor each declare a field named logger that hides this one inside them.
     */
    private final static Logger logger = new Logger("CPMM_Helper");

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Single lock for all processor state: processPacket, clearListeners and every capability
     * getter and add/remove method synchronize on it, so a getter called while a packet is being
     * handled waits until every processor has finished that packet.
     */
    private final MustLock mustLock = new MustLock();

    /**
     * The observer goes straight to the base class; the processors already exist through the
     * mustLock field initializer.
     */
    public CPMM_Helper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    /**
     * Creates one instance of each processor, so each belongs to this helper and is reached only
     * through the lock object.
     */
    public class MustLock {
        final TorqueProcessor torqueProcessor = new TorqueProcessor();
        final PedalProcessor pedalProcessor = new PedalProcessor();
        final TimeProcessor timeProcessor = new TimeProcessor();
        final PowerProcessor powerProcessor = new PowerProcessor();
        final EnergyProcessor energyProcessor = new EnergyProcessor();
        final DeadSpotProcessor deadSpotProcessor = new DeadSpotProcessor();
        final MagnitudeProcessor magnitudeProcessor = new MagnitudeProcessor();
        final PedalSmoothnessProcessor pedalSmoothnessProcessor = new PedalSmoothnessProcessor();
        final TorqueEffectivenessProcessor torqueEffectivenessProcessor = new TorqueEffectivenessProcessor();
    }

    @Override
    public void clearListeners() {
        // Base listeners are cleared first, outside the lock; then every listener set held by the
        // processors, including both pedal sets, is emptied under mustLock. Stored data objects
        // and accumulators are left as they are.
        super.clearListeners();
        synchronized (mustLock) {

            mustLock.magnitudeProcessor.listeners.clear();
            mustLock.energyProcessor.listeners.clear();
            mustLock.deadSpotProcessor.listeners.clear();
            mustLock.powerProcessor.listeners.clear();
            mustLock.torqueProcessor.listeners.clear();
            mustLock.pedalProcessor.listenersBalance.clear();
            mustLock.pedalProcessor.listenersContribution.clear();
            mustLock.pedalSmoothnessProcessor.listeners.clear();
            mustLock.torqueEffectivenessProcessor.listeners.clear();

        }
    }

    @Override
    public void processPacket(Packet packet) {
        // The base class handles every packet, CPMM or not, before any processor here runs;
        // TorqueProcessor later reads crank and wheel revs data through the base class getters.
        super.processPacket(packet);

        if (packet instanceof CPMM_Packet) {
            final CPMM_Packet cpmmPacket = (CPMM_Packet) packet;

            synchronized (mustLock) {

                // Device time comes first because the torque, power, pedal and energy processors
                // all take it as an argument.
                final long accumDeviceTimeMs = mustLock.timeProcessor.process(cpmmPacket);

                // Despite its name this first holds the instantaneous power TorqueProcessor
                // derived from torque and revs, or 0 when the packet has no accumulated torque,
                // revs data is missing or the torque source is unexpected.
                double accumulatedPowerWatts = mustLock.torqueProcessor.process(cpmmPacket, accumDeviceTimeMs);

                // Calculate power if necessary
                if (!cpmmPacket.hasPower()) {
                    // Packets without their own power get the torque-derived value, so
                    // PowerProcessor and PedalProcessor read a power either way; when torque
                    // processing returned 0, that 0 becomes the packet's power.
                    cpmmPacket.setPower(accumulatedPowerWatts);
                }
                // Reassigned to the integrated power from PowerProcessor, which must run after the
                // setPower step above and before PedalProcessor, which reports this accumulated
                // value alongside the balance.
                accumulatedPowerWatts = mustLock.powerProcessor.process(cpmmPacket, accumDeviceTimeMs);
                mustLock.pedalProcessor.process(cpmmPacket, accumulatedPowerWatts, accumDeviceTimeMs);

                // The remaining processors share no state and read only the packet (energy also
                // the device time), so reordering them only changes the order in which their
                // callbacks are posted.
                mustLock.pedalSmoothnessProcessor.process(cpmmPacket);

                mustLock.torqueEffectivenessProcessor.process(cpmmPacket);

                mustLock.deadSpotProcessor.process(cpmmPacket);

                mustLock.energyProcessor.process(cpmmPacket, accumDeviceTimeMs);

                mustLock.magnitudeProcessor.process(cpmmPacket);

            }
        }

    }

    @Override
    public void onAutoZeroDetected() {
        // Only logs; no processor state or accumulator is reset here.
        logger.i("onAutoZeroDetected");
    }

    /**
     * Picks one device clock per packet: wheel-revs event time if present, else crank-revs event
     * time, else system time elapsed since the first packet that had neither.
     */
    public class TimeProcessor {
        final Logger logger = new Logger("CPMM_Helper.TimeProcessor");

        /**
         * Each accumulator is built from the rollover period and tick rate of the first packet
         * that uses it; those values are not read again for later packets. Both accumulators
         * survive a change of time source, so returning to an earlier source resumes its
         * accumulator.
         */
        CodedTimeAccumulator crankRevsTime;
        CodedTimeAccumulator wheelRevsTime;
        /**
         * Last source used, null until the first packet; it serves only to log a change of source.
         */
        TimeSource timeSrc = null;
        /**
         * -1 marks that no system-time baseline exists yet; the first packet without wheel or
         * crank revs stores its timeMs here.
         */
        long sysTime0 = -1;

        /**
         * Called once per CPMM packet and always returns a value, falling back to system time when
         * the packet has no revs.
         */
        public synchronized long process(CPMM_Packet packet) {
            final long timeMs = packet.getTimeMs();
            final long accumDeviceTimeMs;
            final TimeSource newTimeSrc;

            if (packet.hasWheelRevs()) {
                // Use wheelRevs accumDeviceTimeMs IF available
                if (wheelRevsTime == null) {
                    final int wheelRevsTickRolloverMs = packet.getWheelRevsTickRolloverMs();
                    final int wheelRevsTicksPerSecond = packet.getWheelRevsTicksPerSecond();
                    wheelRevsTime = new CodedTimeAccumulator(wheelRevsTickRolloverMs, wheelRevsTicksPerSecond,
                            "CPM-wheelRevs-pwr");
                }

                // The packet's raw wheel tick value and its arrival time go to the accumulator,
                // whose running device time is returned below.
                wheelRevsTime.add(packet.getWheelRevsTicks(), timeMs);
                accumDeviceTimeMs = wheelRevsTime.getAccumDeviceTimeMs();
                newTimeSrc = TimeSource.WHEEL;

            } else if (packet.hasCrankRevs()) {
                // Else use crankRevs accumDeviceTimeMs IF available
                if (crankRevsTime == null) {
                    final int crankRevsTickRolloverMs = packet.getCrankRevsTickRolloverMs();
                    final int crankRevsTicksPerSecond = packet.getCrankRevsTicksPerSecond();
                    crankRevsTime = new CodedTimeAccumulator(crankRevsTickRolloverMs, crankRevsTicksPerSecond,
                            "CPM-crankRevs-pwr");
                }

                // Same steps as the wheel branch, reached only when the packet has crank revs but
                // no wheel revs.
                crankRevsTime.add(packet.getCrankRevsTicks(), timeMs);
                accumDeviceTimeMs = crankRevsTime.getAccumDeviceTimeMs();
                newTimeSrc = TimeSource.CRANK;

            } else {
                // Else base it on system time
                if (sysTime0 == -1) sysTime0 = timeMs;
                // Example: the first such packet at timeMs 5000 sets sysTime0 to 5000 and returns
                // 0; a later one at 5750 returns 750. The baseline is never reset, even after
                // wheel or crank packets in between.
                accumDeviceTimeMs = timeMs - sysTime0;
                newTimeSrc = TimeSource.SYSTEM;
            }

            // A switch is logged as an error but still taken, so the returned device time may
            // jump, since each source keeps separate state.
            if (timeSrc != null && timeSrc != newTimeSrc) {
                logger.e("process time source changed from", timeSrc, "to", newTimeSrc);
            } else if (timeSrc == null) {
                logger.v("process using time source", newTimeSrc);
            }

            timeSrc = newTimeSrc;

            return accumDeviceTimeMs;
        }
    }

    /**
     * Derives torque and power from the change in accumulated torque divided by the change in
     * crank or wheel revolutions taken from the base class.
     */
    public class TorqueProcessor {
        final Logger logger = new Logger("CPMM_Helper.TorqueProcessor");

        /**
         * Copy-on-write set: duplicates are ignored, and the posted callback can iterate while
         * listeners are added or removed on another thread.
         */
        final Set<BikeTorque.Listener> listeners = new CopyOnWriteArraySet<BikeTorque.Listener>();

        /**
         * Latest torque reading; replaced only when process reaches its end, so early returns keep
         * the previous one.
         */
        BikeTorque.Data data;

        /**
         * Accumulated torque in 1/32 Nm units; the raw packet field is fed in on each torque
         * packet, and its last delta and running total are read back.
         */
        CodedValueAccumulator torqueAccumulator_1_32Nm;

        /**
         * Revs count seen on the previous successful torque packet; -1 until then, so the first
         * one yields a delta of 0. One field serves both the crank and the wheel branch.
         */
        long lastRevs = -1;

        public void notifyBikeTorqueData(final BikeTorque.Data data) {
            logger.v("notifyBikeTorqueData", data);

            // With no listeners nothing is posted, though the data is still logged here and stored
            // by the caller.
            if (listeners.isEmpty()) return;

            // The Runnable iterates the set only when it runs, so it reaches the listeners present
            // at that moment rather than those present at posting.
            mCallbackHandler.post(new Runnable() {
                public void run() {
                    for (BikeTorque.Listener listener : listeners) {
                        listener.onBikeTorqueData(data);
                    }
                }
            });
        }

        public synchronized double process(CPMM_Packet packet, long accumDeviceTimeMs) {
            // Returns 0 with no state change when the packet carries no accumulated torque;
            // processPacket then sets that 0 as power if the packet has none.
            if (!packet.hasAccumTorque()) return 0;

            final BikeTorque.TorqueSource torqueSource = packet.getAccumTorqueSource();
            final int accumTorque_1_32Nm = packet.getAccumTorque_1_32Nm();
            final double torqueNm;
            final long revs;
            final long revsDelta;
            final double angularSpeedRadPerSec;

            // The first torque packet seeds the accumulator; later ones register against it. This
            // happens before the revs checks, so the value is recorded even when the method then
            // returns 0.
            if (torqueAccumulator_1_32Nm == null) torqueAccumulator_1_32Nm = new CodedValueAccumulator(
                    accumTorque_1_32Nm, accumDeviceTimeMs, 65535L);
            else torqueAccumulator_1_32Nm.registerValue(accumTorque_1_32Nm, accumDeviceTimeMs);

            // The source reported by the packet decides whether crank or wheel revs supply the
            // revolution delta and the angular speed.
            if (torqueSource.isCrank()) {
                final CrankRevs.Data crankRevsData = getCrankRevsData();
                if (crankRevsData == null) {
                    logger.e("process torqueSource is crank, but no crank revs data found");
                    return 0;
                }
                revs = crankRevsData.getAccumulatedCrankRevs();
                // Example: lastRevs 120 and revs 123 give a delta of 3; with lastRevs still -1 the
                // delta is 0.
                revsDelta = (lastRevs >= 0) ? revs - lastRevs : 0;
                lastRevs = revs;

                // The angular speed comes from the revs data the base class holds, not from a
                // field of this packet.
                final AngularSpeed crankSpeed = crankRevsData.getCrankSpeed();
                angularSpeedRadPerSec = crankSpeed.asRadPerSec();

            } else if (torqueSource.isWheel()) {
                final WheelRevs.Data wheelRevsData = getWheelRevsData();
                if (wheelRevsData == null) {
                    logger.e("process torqueSource is wheel, but no wheel revs data found");
                    return 0;
                }
                revs = wheelRevsData.getAccumulatedWheelRevs();
                revsDelta = (lastRevs >= 0) ? revs - lastRevs : 0;
                lastRevs = revs;

                final AngularSpeed wheelSpeed = wheelRevsData.getWheelSpeed();
                angularSpeedRadPerSec = wheelSpeed.asRadPerSec();

            } else {
                logger.e("process unexpected torqueSource", torqueSource);
                return 0;
            }

            // Torque per revolution over the last interval: a delta of 960 in 1/32 Nm with
            // revsDelta 3 gives 960 / 32 / 3 = 10 Nm. A zero or negative revsDelta yields 0
            // instead of dividing.
            torqueNm = (revsDelta > 0) ? torqueAccumulator_1_32Nm.getLastDelta() / 32d / revsDelta : 0;

            final long timeMs = packet.getTimeMs();
            // Combines this torque with the angular speed read above, not with the packet's own
            // power field.
            final double powerWatts = Power.fromTorque(torqueNm, angularSpeedRadPerSec);

            // Example: an accumulated value of 4800 in 1/32 Nm becomes 4800 / 32 = 150 Nm.
            final double accumulatedTorqueNm = torqueAccumulator_1_32Nm.getAccumulatedValue() / 32d;
            final long accumulatedTorquePeriodMs = torqueAccumulator_1_32Nm.getAccumulationPeriodMs();

            // Kept as the latest reading for getBikeTorqueData; the capability is registered after
            // the listeners are posted, on every packet that reaches this point.
            data = new BikeTorqueData(timeMs, powerWatts, torqueNm, angularSpeedRadPerSec, accumulatedTorqueNm,
                    accumulatedTorquePeriodMs, torqueSource);

            notifyBikeTorqueData(data);
            registerCapability(Capability.CapabilityType.BikeTorque);

            // Instantaneous power, which processPacket copies into the packet only when the packet
            // lacks its own.
            return powerWatts;
        }
    }

    /**
     * Publishes balance and, when the balance is known to be the left pedal's, contribution, both
     * built from the same values.
     */
    public class PedalProcessor {

        final Set<BikePedalPowerBalance.Listener> listenersBalance = new CopyOnWriteArraySet<BikePedalPowerBalance.Listener>();
        final Set<BikePedalPowerContribution.Listener> listenersContribution = new CopyOnWriteArraySet<BikePedalPowerContribution.Listener>();

        /**
         * Kept separately because balance updates on every balance packet and contribution only on
         * left-known ones.
         */
        BikePedalPowerBalance.Data dataBalance;
        BikePedalPowerContribution.Data dataContribution;

        public void notifyBikePedalPowerBalanceData(final BikePedalPowerBalance.Data data) {
            logger.v("notifyBikePedalPowerBalanceData", data);

            if (listenersBalance.isEmpty()) return;

            mCallbackHandler.post(new Runnable() {
                public void run() {
                    for (BikePedalPowerBalance.Listener listener : listenersBalance) {
                        listener.onBikePedalPowerBalanceData(data);
                    }
                }
            });
        }

        public void notifyBikePedalPowerContributionData(final BikePedalPowerContribution.Data data) {
            logger.v("notifyBikePedalPowerContributionData", data);

            if (listenersContribution.isEmpty()) return;

            mCallbackHandler.post(new Runnable() {
                public void run() {
                    for (BikePedalPowerContribution.Listener listener : listenersContribution) {
                        listener.onBikePedalPowerContributionData(data);
                    }
                }
            });
        }

        /**
         * Power comes from the packet, which processPacket may already have filled from torque;
         * the accumulated power and device time arrive from the caller.
         */
        public synchronized void process(CPMM_Packet packet, double accumulatedPowerWatts, long accumDeviceTimeMs) {
            if (!packet.hasPedalPowerBalance()) return;

            final double powerWatts = packet.getPowerWatts();
            final long timeMs = packet.getTimeMs();
            final float powerBalancePercent = packet.getPedalPowerBalancePercent();

            // Balance data is published for every packet with a balance field, whichever side it
            // refers to.
            dataBalance = new BikePedalPowerBalanceData(timeMs, powerWatts, accumulatedPowerWatts, accumDeviceTimeMs,
                    powerBalancePercent);
            notifyBikePedalPowerBalanceData(dataBalance);
            registerCapability(Capability.CapabilityType.BikePedalPowerBalance);

            // Contribution is only reported when the balance refers to the left pedal
            if (!packet.isPowerBalanceKnownLeft()) return;

            // Uses exactly the same inputs as the balance data; the split into left and right
            // happens in the getters of BikePedalPowerContributionData.
            dataContribution = new BikePedalPowerContributionData(timeMs, powerWatts, accumulatedPowerWatts,
                    accumDeviceTimeMs, powerBalancePercent);
            notifyBikePedalPowerContributionData(dataContribution);
            registerCapability(Capability.CapabilityType.BikePedalPowerContribution);
        }
    }

    /**
     * Integrates packet power over device time into an accumulated value.
     */
    public class PowerProcessor {

        final Set<FenneTro.Listener> listeners = new CopyOnWriteArraySet<FenneTro.Listener>();

        /**
         * Latest power reading, replaced on every CPMM packet.
         */
        FenneTro.Data data;

        /**
         * Null until the first CPMM packet, which seeds it with that packet's power and device
         * time.
         */
        Integrator integratorWatts;

        public void notifyFenneTroData(final FenneTro.Data data) {
            logger.v("notifyFenneTroData", data);

            if (listeners.isEmpty()) return;

            mCallbackHandler.post(new Runnable() {
                public void run() {
                    for (FenneTro.Listener listener : listeners) {
                        listener.onFenneTroData(data);
                    }
                }
            });
        }

        /**
         * This runs for every CPMM packet with no presence check, so FenneTro is registered on
         * each one. The first packet seeds the integrator; later ones register their power as a
         * per-second rate at this device time.
         */
        public synchronized double process(CPMM_Packet packet, long accumDeviceTimeMs) {
            final double powerWatts = packet.getPowerWatts();

            if (integratorWatts == null) integratorWatts = new Integrator(Integrator.RateType.PER_SECOND, powerWatts,
                    accumDeviceTimeMs);
            else integratorWatts.registerRate(powerWatts, accumDeviceTimeMs);

            // This accumulated figure is both published here and returned to processPacket for
            // PedalProcessor.
            final double accumulatedPowerWatts = integratorWatts.getAccumulatedEvents();

            data = new FenneTroData(packet.getTimeMs(), powerWatts, accumulatedPowerWatts, accumDeviceTimeMs);

            notifyFenneTroData(data);
            registerCapability(Capability.CapabilityType.FenneTro);

            return accumulatedPowerWatts;
        }
    }

    /**
     * Follows the device's accumulated energy counter in kilojoules.
     */
    public class EnergyProcessor {

        final Set<BikeEnergy.Listener> listeners = new CopyOnWriteArraySet<BikeEnergy.Listener>();

        BikeEnergy.Data data;

        /**
         * Built with the same third argument as the torque accumulator and seeded by the first
         * packet that carries energy.
         */
        CodedValueAccumulator energyAccumulator;

        public void notifyBikeEnergyData(final BikeEnergy.Data data) {
            logger.v("notifyBikeEnergyData", data);

            if (listeners.isEmpty()) return;

            mCallbackHandler.post(new Runnable() {
                public void run() {
                    for (BikeEnergy.Listener listener : listeners) {
                        listener.onBikeEnergyData(data);
                    }
                }
            });
        }

        public synchronized void process(CPMM_Packet packet, long accumDeviceTimeMs) {
            if (!packet.hasAccumEnergy()) return;

            final int accumEnergyKj = packet.getAccumEnergyKj();

            if (energyAccumulator == null) energyAccumulator = new CodedValueAccumulator(accumEnergyKj,
                    accumDeviceTimeMs, 65535L);
            else energyAccumulator.registerValue(accumEnergyKj, accumDeviceTimeMs);

            // The accumulator's total is taken as kilojoules; the period is the span the
            // accumulator reports for that total.
            final Energy accumulatedEnergy = Energy.fromKilojoules(energyAccumulator.getAccumulatedValue());
            final TimePeriod accumulatedEnergyPeriod = TimePeriod.fromMs(energyAccumulator.getAccumulationPeriodMs());

            data = new BikeEnergyData(packet.getTimeMs(), accumulatedEnergy, accumulatedEnergyPeriod);

            notifyBikeEnergyData(data);
            registerCapability(Capability.CapabilityType.BikeEnergy);
        }
    }

    /**
     * Immutable snapshot of accumulated energy and the period it covers.
     */
    public static class BikeEnergyData extends CapabilityData implements BikeEnergy.Data {
        private final Energy accumulatedEnergy;
        private final TimePeriod accumulatedEnergyPeriod;

        public BikeEnergyData(long timeMs, Energy accumulatedEnergy, TimePeriod accumulatedEnergyPeriod) {
            super(timeMs);
            this.accumulatedEnergy = accumulatedEnergy;
            this.accumulatedEnergyPeriod = accumulatedEnergyPeriod;
        }

        @Override
        public Energy getAccumulatedEnergy() {
            return accumulatedEnergy;
        }

        @Override
        public TimePeriod getAccumulatedEnergyPeriod() {
            return accumulatedEnergyPeriod;
        }

        @Override
        public String toString() {
            // The period is left out of the text form.
            return "BikeEnergy.Data [accumulatedEnergy=" + accumulatedEnergy + "]";
        }
    }

    /**
     * Publishes top and bottom dead-spot angles, each of which may be absent.
     */
    public class DeadSpotProcessor {

        final Set<BikeDeadSpotAngles.Listener> listeners = new CopyOnWriteArraySet<BikeDeadSpotAngles.Listener>();

        BikeDeadSpotAngles.Data data;

        public void notifyBikeDeadSpotAnglesData(final BikeDeadSpotAngles.Data data) {
            logger.v("notifyBikeDeadSpotAnglesData", data);

            if (listeners.isEmpty()) return;

            mCallbackHandler.post(new Runnable() {
                public void run() {
                    for (BikeDeadSpotAngles.Listener listener : listeners) {
                        listener.onBikeDeadSpotAnglesData(data);
                    }
                }
            });
        }

        public synchronized void process(CPMM_Packet packet) {
            final boolean hasTop = packet.hasDeadSpotAngleTop();
            final boolean hasBottom = packet.hasDeadSpotAngleBottom();

            // Nothing is stored or published unless at least one angle is present, so the previous
            // data stays visible to getters.
            if (!hasTop && !hasBottom) return;

            final Angle topDeadSpotAngle;
            final Angle bottomDeadSpotAngle;

            // Both raw values are read whatever their presence; an absent one is discarded below
            // and becomes null.
            final int topDeadSpotAngleDegrees = packet.getDeadSpotAngleTopDegrees();
            final int bottomDeadSpotAngleDegrees = packet.getDeadSpotAngleBottomDegrees();

            topDeadSpotAngle = hasTop ? Angle.fromDegrees(topDeadSpotAngleDegrees) : null;
            bottomDeadSpotAngle = hasBottom ? Angle.fromDegrees(bottomDeadSpotAngleDegrees) : null;

            data = new BikeDeadSpotAnglesData(packet.getTimeMs(), topDeadSpotAngle, bottomDeadSpotAngle);

            notifyBikeDeadSpotAnglesData(data);
            registerCapability(Capability.CapabilityType.BikeDeadSpotAngles);
        }
    }

    /**
     * Either angle is null when the packet lacked it.
     */
    public static class BikeDeadSpotAnglesData extends CapabilityData implements BikeDeadSpotAngles.Data {
        private final Angle topDeadSpotAngle;
        private final Angle bottomDeadSpotAngle;

        public BikeDeadSpotAnglesData(long timeMs, Angle topDeadSpotAngle, Angle bottomDeadSpotAngle) {
            super(timeMs);
            this.topDeadSpotAngle = topDeadSpotAngle;
            this.bottomDeadSpotAngle = bottomDeadSpotAngle;
        }

        @Override
        public Angle getBottomDeadSpotAngle() {
            return bottomDeadSpotAngle;
        }

        @Override
        public Angle getTopDeadSpotAngle() {
            return topDeadSpotAngle;
        }

        @Override
        public String toString() {
            return "BikeDeadSpotAnglesData [topDeadSpotAngle=" + topDeadSpotAngle + ", bottomDeadSpotAngle="
                    + bottomDeadSpotAngle + "]";
        }
    }

    /**
     * Publishes extreme angle, force and torque magnitudes; each min/max pair shares one presence
     * flag.
     */
    public class MagnitudeProcessor {

        final Set<BikeExtremeMagnitudes.Listener> listeners = new CopyOnWriteArraySet<BikeExtremeMagnitudes.Listener>();

        BikeExtremeMagnitudes.Data data;

        public void notifyBikeExtremeMagnitudesData(final BikeExtremeMagnitudes.Data data) {
            logger.v("notifyBikeExtremeMagnitudesData", data);

            if (listeners.isEmpty()) return;

            mCallbackHandler.post(new Runnable() {
                public void run() {
                    for (BikeExtremeMagnitudes.Listener listener : listeners) {
                        listener.onBikeExtremeMagnitudesData(data);
                    }
                }
            });
        }

        public synchronized void process(CPMM_Packet packet) {
            final boolean hasAngleMagnitude = packet.hasExtremeAngles();
            final boolean hasForceMagnitude = packet.hasExtremeForceMagnitudes();
            final boolean hasTorqueMagnitude = packet.hasExtremeTorqueMagnitudes();

            // At least one of the three pairs must be present; otherwise the last data stays in
            // place.
            if (!hasAngleMagnitude && !hasForceMagnitude && !hasTorqueMagnitude) return;

            final Angle extremeAngleMagnitudeMax;
            final Angle extremeAngleMagnitudeMin;

            final Force extremeForceMagnitudeMax;
            final Force extremeForceMagnitudeMin;

            final Torque extremeTorqueMagnitudeMax;
            final Torque extremeTorqueMagnitudeMin;

            // All six raw values are read even for absent groups; those become null below, so a
            // pair is either both set or both null.
            final int angleMagnitudeMaxDegrees = packet.getExtremeAngleMaxDeg();
            final int angleMagnitudeMinDegrees = packet.getExtremeAngleMinDeg();
            final int forceMagnitudeMaxNewtons = packet.getExtremeForceMagnitudeMaxNewtons();
            final int forceMagnitudeMinNewtons = packet.getExtremeForceMagnitudeMinNewtons();
            final double torqueMagnitudeMaxNm = packet.getExtremeTorqueMagnitudeMaxNm();
            final double torqueMagnitudeMinNm = packet.getExtremeTorqueMagnitudeMinNm();

            extremeAngleMagnitudeMax = hasAngleMagnitude ? Angle.fromDegrees(angleMagnitudeMaxDegrees) : null;
            extremeAngleMagnitudeMin = hasAngleMagnitude ? Angle.fromDegrees(angleMagnitudeMinDegrees) : null;
            extremeForceMagnitudeMax = hasForceMagnitude ? Force.fromNewtons(forceMagnitudeMaxNewtons) : null;
            extremeForceMagnitudeMin = hasForceMagnitude ? Force.fromNewtons(forceMagnitudeMinNewtons) : null;
            extremeTorqueMagnitudeMax = hasTorqueMagnitude ? Torque.fromNewtonMeters(torqueMagnitudeMaxNm) : null;
            extremeTorqueMagnitudeMin = hasTorqueMagnitude ? Torque.fromNewtonMeters(torqueMagnitudeMinNm) : null;

            data = new BikeExtremeMagnitudesData(packet.getTimeMs(), extremeAngleMagnitudeMax,
                    extremeAngleMagnitudeMin, extremeForceMagnitudeMax, extremeForceMagnitudeMin,
                    extremeTorqueMagnitudeMax, extremeTorqueMagnitudeMin);

            notifyBikeExtremeMagnitudesData(data);
            registerCapability(Capability.CapabilityType.BikeExtremeMagnitudes);
        }
    }

    /**
     * Holds the six extremes; a pair is null when the packet lacked that group.
     */
    public static class BikeExtremeMagnitudesData extends CapabilityData implements BikeExtremeMagnitudes.Data {
        private final Angle extremeAngleMagnitudeMax;
        private final Angle extremeAngleMagnitudeMin;
        private final Force extremeForceMagnitudeMax;
        private final Force extremeForceMagnitudeMin;
        private final Torque extremeTorqueMagnitudeMax;
        private final Torque extremeTorqueMagnitudeMin;

        public BikeExtremeMagnitudesData(
                long timeMs,
                Angle extremeAngleMagnitudeMax,
                Angle extremeAngleMagnitudeMin,
                Force extremeForceMagnitudeMax,
                Force extremeForceMagnitudeMin,
                Torque extremeTorqueMagnitudeMax,
                Torque extremeTorqueMagnitudeMin) {
            super(timeMs);

            this.extremeAngleMagnitudeMax = extremeAngleMagnitudeMax;
            this.extremeAngleMagnitudeMin = extremeAngleMagnitudeMin;
            this.extremeForceMagnitudeMax = extremeForceMagnitudeMax;
            this.extremeForceMagnitudeMin = extremeForceMagnitudeMin;
            this.extremeTorqueMagnitudeMax = extremeTorqueMagnitudeMax;
            this.extremeTorqueMagnitudeMin = extremeTorqueMagnitudeMin;
        }

        @Override
        public Angle getExtremeAngleMagnitudeMax() {
            return extremeAngleMagnitudeMax;
        }

        @Override
        public Angle getExtremeAngleMagnitudeMin() {
            return extremeAngleMagnitudeMin;
        }

        @Override
        public Force getExtremeForceMagnitudeMax() {
            return extremeForceMagnitudeMax;
        }

        @Override
        public Force getExtremeForceMagnitudeMin() {
            return extremeForceMagnitudeMin;
        }

        @Override
        public Torque getExtremeTorqueMagnitudeMax() {
            return extremeTorqueMagnitudeMax;
        }

        @Override
        public Torque getExtremeTorqueMagnitudeMin() {
            return extremeTorqueMagnitudeMin;
        }

        @Override
        public String toString() {
            return "Data [extremeAngleMagnitudeMax=" + extremeAngleMagnitudeMax + ", extremeAngleMagnitudeMin="
                    + extremeAngleMagnitudeMin + ", extremeForceMagnitudeMax=" + extremeForceMagnitudeMax
                    + ", extremeForceMagnitudeMin=" + extremeForceMagnitudeMin + ", extremeTorqueMagnitudeMax="
                    + extremeTorqueMagnitudeMax + ", extremeTorqueMagnitudeMin=" + extremeTorqueMagnitudeMin + "]";
        }

    }

    /**
     * Publishes left and right torque effectiveness from packets that carry it.
     */
    public class TorqueEffectivenessProcessor {
        final Set<BikeTorqueEffectiveness.Listener> listeners = new CopyOnWriteArraySet<BikeTorqueEffectiveness.Listener>();

        BikeTorqueEffectiveness.Data data;

        public void notifyBikeTorqueEffectivenessData(final BikeTorqueEffectiveness.Data data) {
            logger.v("notifyBikeTorqueEffectivenessData", data);

            if (listeners.isEmpty()) return;

            mCallbackHandler.post(new Runnable() {
                public void run() {
                    for (BikeTorqueEffectiveness.Listener listener : listeners) {
                        listener.onBikeTorqueEffectivenessData(data);
                    }
                }
            });
        }

        public synchronized void process(CPMM_Packet packet) {
            if (!packet.hasTorqueEffectiveness()) return;

            final long timeMs = packet.getTimeMs();
            final float torqueEffectivenessLeft = packet.getTorqueEffectivenessLeft();
            final float torqueEffectivenessRight = packet.getTorqueEffectivenessRight();

            // The 0 fills the constructor argument that BikeTorqueEffectivenessData ignores.
            data = new BikeTorqueEffectivenessData(torqueEffectivenessLeft, torqueEffectivenessRight, 0, timeMs);

            // The capability is registered before listeners are posted, the reverse of the torque,
            // pedal, power, energy, dead-spot and magnitude processors; PedalSmoothnessProcessor
            // uses this same order.
            registerCapability(Capability.CapabilityType.BikeTorqueEffectiveness);
            notifyBikeTorqueEffectivenessData(data);
        }
    }

    /**
     * Stores only the time and the two percentages.
     */
    public static class BikeTorqueEffectivenessData extends CapabilityData implements BikeTorqueEffectiveness.Data {

        private final float leftPercent;
        private final float rightPercent;

        /**
         * The accumulatedEffectiveTorqueNm argument is ignored.
         */
        public BikeTorqueEffectivenessData(float leftPercent, float rightPercent, int accumulatedEffectiveTorqueNm,
                long timeMs) {
            // Reorders the arguments into the private constructor's time-first form.
            this(timeMs, leftPercent, rightPercent);
        }

        private BikeTorqueEffectivenessData(long timeMs, float leftPercent, float rightPercent) {
            super(timeMs);
            this.leftPercent = leftPercent;
            this.rightPercent = rightPercent;
        }

        @Override
        public float getTorqueEffectivenessLeftPercent() {
            return leftPercent;
        }

        @Override
        public float getTorqueEffectivenessRightPercent() {
            return rightPercent;
        }

        @Override
        public String toString() {
            return "BikeTorqueEffectivenessData [ left=" + leftPercent + "% right=" + rightPercent + "%]";
        }

    }

    /**
     * Publishes either one combined smoothness or separate left and right values, depending on the
     * system type the packet reports.
     */
    public class PedalSmoothnessProcessor {
        final Set<BikePedalSmoothness.Listener> listeners = new CopyOnWriteArraySet<BikePedalSmoothness.Listener>();

        BikePedalSmoothness.Data data;

        public void notifyBikePedalSmoothnessData(final BikePedalSmoothness.Data data) {
            logger.v("notifyBikePedalSmoothnessData", data);

            if (listeners.isEmpty()) return;

            mCallbackHandler.post(new Runnable() {
                public void run() {
                    for (BikePedalSmoothness.Listener listener : listeners) {
                        listener.onBikePedalSmoothnessData(data);
                    }
                }
            });
        }

        public synchronized void process(CPMM_Packet packet) {
            if (!packet.hasPedalSmoothness()) return;

            final long timeMs = packet.getTimeMs();

            // Combined systems get -1 for left and right, split systems get -1 for combined, so
            // isCombinedSystem tells which fields carry a reading.
            if (packet.isPedalSmoothnessCombinedSystem()) {
                final float combined = packet.getPedalSmoothnessCombined();
                data = new BikePedalSmoothnessData(timeMs, true, combined, -1, -1);

            } else {
                final float left = packet.getPedalSmoothnessLeft();
                final float right = packet.getPedalSmoothnessRight();
                data = new BikePedalSmoothnessData(timeMs, false, -1, left, right);
            }

            registerCapability(Capability.CapabilityType.BikePedalSmoothness);
            notifyBikePedalSmoothnessData(data);
        }
    }

    /**
     * Holds all three percentages; those the system type does not measure are -1.
     */
    public static class BikePedalSmoothnessData extends CapabilityData implements BikePedalSmoothness.Data {

        private final boolean isCombinedSystem;
        private final float smoothnessCombinedPercent;
        private final float smoothnessLeftPercent;
        private final float smoothnessRightPercent;

        public BikePedalSmoothnessData(long timeMs, boolean isCombinedSystem, float smoothnessCombinedPercent,
                float smoothnessLeftPercent, float smoothnessRightPercent) {
            super(timeMs);
            this.isCombinedSystem = isCombinedSystem;
            this.smoothnessCombinedPercent = smoothnessCombinedPercent;
            this.smoothnessLeftPercent = smoothnessLeftPercent;
            this.smoothnessRightPercent = smoothnessRightPercent;
        }

        @Override
        public float getPedalSmoothnessCombinedPercent() {
            return smoothnessCombinedPercent;
        }

        @Override
        public float getPedalSmoothnessLeftPercent() {
            return smoothnessLeftPercent;
        }

        @Override
        public float getPedalSmoothnessRightPercent() {
            return smoothnessRightPercent;
        }

        @Override
        public boolean isCombinedSystem() {
            return isCombinedSystem;
        }

        @Override
        public String toString() {
            return "BikePedalSmoothnessData [isCombined=" + isCombinedSystem + " combined=" + smoothnessCombinedPercent
                    + "% left=" + smoothnessLeftPercent + "% right=" + smoothnessRightPercent + "%]";
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////
    // BikeTorqueEffectiveness
    // //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public BikeTorqueEffectiveness.Data getBikeTorqueEffectivenessData() {
        // Returns the last data stored by the processor, or null before the first packet carrying
        // torque effectiveness; holding mustLock makes it wait for a packet in progress to finish.
        synchronized (mustLock) {
            return mustLock.torqueEffectivenessProcessor.data;
        }
    }

    @Override
    public void addListener(BikeTorqueEffectiveness.Listener listener) {
        synchronized (mustLock) {
            // Adding an already registered listener has no effect because the set rejects
            // duplicates.
            mustLock.torqueEffectivenessProcessor.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(BikeTorqueEffectiveness.Listener listener) {
        synchronized (mustLock) {
            // Removing a listener while a posted callback runs does not stop that callback's loop,
            // which iterates a snapshot of the set.
            mustLock.torqueEffectivenessProcessor.listeners.remove(listener);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////
    // BikePedalSmoothness
    // //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public BikePedalSmoothness.Data getBikePedalSmoothnessData() {
        synchronized (mustLock) {
            // Null until a packet with pedal smoothness arrives.
            return mustLock.pedalSmoothnessProcessor.data;
        }
    }

    @Override
    public void addListener(BikePedalSmoothness.Listener listener) {
        synchronized (mustLock) {
            mustLock.pedalSmoothnessProcessor.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(BikePedalSmoothness.Listener listener) {
        synchronized (mustLock) {
            mustLock.pedalSmoothnessProcessor.listeners.remove(listener);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////
    // BikeExtremeMagnitudes
    // //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public BikeExtremeMagnitudes.Data getBikeExtremeMagnitudesData() {
        synchronized (mustLock) {
            // Null until a packet with at least one extreme-magnitude group arrives.
            return mustLock.magnitudeProcessor.data;
        }
    }

    @Override
    public void addListener(BikeExtremeMagnitudes.Listener listener) {
        synchronized (mustLock) {
            mustLock.magnitudeProcessor.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(BikeExtremeMagnitudes.Listener listener) {
        synchronized (mustLock) {
            mustLock.magnitudeProcessor.listeners.remove(listener);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////
    // BikeEnergy
    // //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public BikeEnergy.Data getBikeEnergyData() {
        synchronized (mustLock) {
            // Null until a packet with accumulated energy arrives.
            return mustLock.energyProcessor.data;
        }
    }

    @Override
    public void addListener(BikeEnergy.Listener listener) {
        synchronized (mustLock) {
            mustLock.energyProcessor.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(BikeEnergy.Listener listener) {
        synchronized (mustLock) {
            mustLock.energyProcessor.listeners.remove(listener);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////
    // BikeDeadSpotAngles
    // //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public BikeDeadSpotAngles.Data getBikeDeadSpotAnglesData() {
        synchronized (mustLock) {
            // Null until a packet with a dead-spot angle arrives.
            return mustLock.deadSpotProcessor.data;
        }
    }

    @Override
    public void addListener(BikeDeadSpotAngles.Listener listener) {
        synchronized (mustLock) {
            mustLock.deadSpotProcessor.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(BikeDeadSpotAngles.Listener listener) {
        synchronized (mustLock) {
            mustLock.deadSpotProcessor.listeners.remove(listener);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////
    // FenneTro
    // //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public FenneTro.Data getFenneTroData() {
        synchronized (mustLock) {
            // Null only before the first CPMM packet, since PowerProcessor runs for each one.
            return mustLock.powerProcessor.data;
        }
    }

    @Override
    public void addListener(FenneTro.Listener listener) {
        synchronized (mustLock) {
            mustLock.powerProcessor.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(FenneTro.Listener listener) {
        synchronized (mustLock) {
            mustLock.powerProcessor.listeners.remove(listener);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////
    // BikePedalPowerContribution
    // //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public BikePedalPowerContribution.Data getBikePedalPowerContributionData() {
        synchronized (mustLock) {
            // Null until a packet whose balance is known to be the left pedal's; afterwards it can
            // lag behind the balance data while later balances are not left-known.
            return mustLock.pedalProcessor.dataContribution;
        }
    }

    @Override
    public void addListener(BikePedalPowerContribution.Listener listener) {
        synchronized (mustLock) {
            mustLock.pedalProcessor.listenersContribution.add(listener);
        }
    }

    @Override
    public void removeListener(BikePedalPowerContribution.Listener listener) {
        synchronized (mustLock) {
            mustLock.pedalProcessor.listenersContribution.remove(listener);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////
    // BikePedalPowerBalance
    // //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public BikePedalPowerBalance.Data getBikePedalPowerBalanceData() {
        synchronized (mustLock) {
            // Null until a packet with pedal power balance arrives.
            return mustLock.pedalProcessor.dataBalance;
        }
    }

    @Override
    public void addListener(BikePedalPowerBalance.Listener listener) {
        synchronized (mustLock) {
            mustLock.pedalProcessor.listenersBalance.add(listener);
        }
    }

    @Override
    public void removeListener(BikePedalPowerBalance.Listener listener) {
        synchronized (mustLock) {
            mustLock.pedalProcessor.listenersBalance.remove(listener);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////
    // BikeTorque
    // //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public BikeTorque.Data getBikeTorqueData() {
        synchronized (mustLock) {
            // Null until a torque packet with matching revs data and a crank or wheel source;
            // packets that return early leave the previous value.
            return mustLock.torqueProcessor.data;
        }
    }

    @Override
    public void addListener(BikeTorque.Listener listener) {
        synchronized (mustLock) {
            mustLock.torqueProcessor.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(BikeTorque.Listener listener) {
        synchronized (mustLock) {
            mustLock.torqueProcessor.listeners.remove(listener);
        }
    }

    /**
     * Keeps raw doubles and builds the Torque, Power, AngularSpeed and TimePeriod values on each
     * getter call.
     */
    public static class BikeTorqueData extends CapabilityData implements BikeTorque.Data {

        private final double powerWatts;
        private final double torqueNm;
        private final double angularSpeedRadPerSec;
        private final double accumTorqueNm;
        private final long accumPeriodMs;
        private final BikeTorque.TorqueSource torqueSource;

        public BikeTorqueData(long timeMs, double powerWatts, double torqueNm, double angularSpeedRadPerSec,
                double accumTorqueNm, long accumPeriodMs, BikeTorque.TorqueSource torqueSource) {
            super(timeMs);
            this.powerWatts = powerWatts;
            this.torqueNm = torqueNm;
            this.angularSpeedRadPerSec = angularSpeedRadPerSec;
            this.accumTorqueNm = accumTorqueNm;
            this.accumPeriodMs = accumPeriodMs;
            this.torqueSource = torqueSource;
        }

        @Override
        public Torque getAccumulatedTorque() {
            return Torque.fromNewtonMeters(accumTorqueNm);
        }

        @Override
        public double getAccumulatedTorqueNm() {
            return accumTorqueNm;
        }

        @Override
        public TimePeriod getAccumulatedTorquePeriod() {
            return TimePeriod.fromMs(accumPeriodMs);
        }

        @Override
        public long getAccumulatedTorquePeriodMs() {
            return accumPeriodMs;
        }

        @Override
        public AngularSpeed getAngularSpeed() {
            return AngularSpeed.fromRadPerSec(angularSpeedRadPerSec);
        }

        @Override
        public double getAngularSpeedRadPerSec() {
            return angularSpeedRadPerSec;
        }

        @Override
        public Power getPower() {
            return Power.fromWatts(powerWatts);
        }

        @Override
        public double getPowerWatts() {
            return powerWatts;
        }

        @Override
        public Torque getTorque() {
            return Torque.fromNewtonMeters(torqueNm);
        }

        @Override
        public double getTorqueNm() {
            return torqueNm;
        }

        @Override
        public BikeTorque.TorqueSource getTorqueSource() {
            return torqueSource;
        }

        @Override
        public String toString() {
            return "BikeTorqueData [" + powerWatts + "W " + torqueNm + "Nm " + angularSpeedRadPerSec + "rad/sec "
                    + accumTorqueNm + "Nm (accum) " + accumPeriodMs + "ms (accum) " + torqueSource + "]";
        }
    }

    /**
     * Splits the balance reading into left and right watts and percentages, taking the balance as
     * the left pedal's share.
     */
    public static class BikePedalPowerContributionData extends BikePedalPowerBalanceData implements
            BikePedalPowerContribution.Data {

        public BikePedalPowerContributionData(long timeMs, double powerWatts, double accumulatedPowerWatts,
                long accumDeviceTimeMs, float pedalPowerBalancePercent) {
            super(timeMs, powerWatts, accumulatedPowerWatts, accumDeviceTimeMs, pedalPowerBalancePercent);
        }

        @Override
        public Power getLeftPedalPowerContribution() {
            // Left share is power times the balance percent: 250 W at 40% gives 250 × 40 / 100 =
            // 100 W.
            return Power.fromWatts(getPowerWatts() * getPedalPowerBalancePercent() / 100d);
        }

        @Override
        public float getLeftPedalPowerContributionPercent() {
            return getPedalPowerBalancePercent();
        }

        @Override
        public Power getRightPedalPowerContribution() {
            // Right share is the remainder: 250 W at 40% gives (100 - 40) × 250 / 100 = 150 W.
            return Power.fromWatts((100d - getPedalPowerBalancePercent()) * getPowerWatts() / 100d);
        }

        @Override
        public float getRightPedalPowerContributionPercent() {
            // Example: a balance of 40 gives 60.
            return 100f - getPedalPowerBalancePercent();
        }

        @Override
        public String toString() {
            return "BikePedalPowerContributionData [left=" + getLeftPedalPowerContribution() + " "
                    + getLeftPedalPowerContributionPercent() + "% right=" + getRightPedalPowerContribution() + " "
                    + getRightPedalPowerContributionPercent() + "% " + getPowerWatts() + "W " + getTimeMs() + "]";
        }
    }

    /**
     * Because this extends FenneTroData, balance data also carries power, accumulated power and
     * device time.
     */
    public static class BikePedalPowerBalanceData extends FenneTroData implements BikePedalPowerBalance.Data {

        /**
         * Percent as given by the packet; contribution data reads it as the left pedal's share.
         */
        private final float pedalPowerBalancePercent;

        public BikePedalPowerBalanceData(long timeMs, double powerWatts, double accumulatedPowerWatts,
                long accumDeviceTimeMs, float pedalPowerBalancePercent) {
            super(timeMs, powerWatts, accumulatedPowerWatts, accumDeviceTimeMs);
            this.pedalPowerBalancePercent = pedalPowerBalancePercent;
        }

        @Override
        public float getPedalPowerBalancePercent() {
            return pedalPowerBalancePercent;
        }


        @Override
        public String toString() {
            // Accumulated power and device time are left out of the text form.
            return "BikePedalPowerBalanceData [" + pedalPowerBalancePercent + "% " + getPowerWatts() + "W "
                    + getTimeMs() + "]";
        }
    }

    /**
     * Clock TimeProcessor chose for the current packet, listed in order of preference.
     */
    public enum TimeSource {
        WHEEL,
        CRANK,
        SYSTEM
    }

}
