/*
 * Decodes one cycling power measurement in the constructor: the flags word, the signed power, then
 * each optional field whose bit is set, read in a fixed order from the same decoder. Fields whose
 * bit is clear are never read and keep their default of zero, so callers must check the matching
 * has method before using a getter. Presence is answered later from the stored flags, except
 * power, which the constructor always marks present and setPower can overwrite. The rollover
 * methods give the wrap period of the uint16 event-time counters.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.BikeTorque;
import com.ralrevio.connector.packets.Packet;

/**
 * A Cycling Power Measurement (Bluetooth characteristic 0x2A63): a uint16 of flags, the
 * instantaneous power, then each optional field whose flag is set, in flag order.
 */
public class CPMM_Packet extends Packet {

    /**
     * The data fields carry no tags, so the constructor's if blocks must follow this bit order;
     * reading one out of turn shifts every later field. BALANCE_REFERENCE_LEFT and
     * TORQUE_SOURCE_CRANK have no bytes of their own and only qualify the balance and torque
     * fields.
     */
    private static final int FLAG_PEDAL_POWER_BALANCE = 0x0001;
    private static final int FLAG_BALANCE_REFERENCE_LEFT = 0x0002;
    private static final int FLAG_ACCUM_TORQUE = 0x0004;
    private static final int FLAG_TORQUE_SOURCE_CRANK = 0x0008;
    private static final int FLAG_WHEEL_REVS = 0x0010;
    private static final int FLAG_CRANK_REVS = 0x0020;
    private static final int FLAG_EXTREME_FORCE = 0x0040;
    private static final int FLAG_EXTREME_TORQUE = 0x0080;
    private static final int FLAG_EXTREME_ANGLES = 0x0100;
    private static final int FLAG_TOP_DEAD_SPOT = 0x0200;
    private static final int FLAG_BOTTOM_DEAD_SPOT = 0x0400;
    private static final int FLAG_ACCUM_ENERGY = 0x0800;

    /** Wheel event times count 1/2048 s in a uint16; crank event times 1/1024 s. */
    private static final int WHEEL_TICKS_PER_SECOND = 2048;
    private static final int CRANK_TICKS_PER_SECOND = 1024;

    /**
     * Kept after decoding so each has method answers from the same bits that steered the decode.
     */
    private final int mFlags;
    /**
     * A double so that setPower can hold a fractional value; the decoded value is a whole number
     * of watts.
     */
    private double mPowerWatts;
    private boolean mHasPower;
    private int mPedalPowerBalance_1_2;
    private int mAccumTorque_1_32Nm;
    private long mWheelRevs;
    private int mWheelRevsTicks;
    private int mCrankRevs;
    private int mCrankRevsTicks;
    private int mExtremeForceMaxN;
    private int mExtremeForceMinN;
    private int mExtremeTorqueMax_1_32Nm;
    private int mExtremeTorqueMin_1_32Nm;
    private int mExtremeAngleMaxDeg;
    private int mExtremeAngleMinDeg;
    private int mTopDeadSpotDeg;
    private int mBottomDeadSpotDeg;
    private int mAccumEnergyKj;

    public CPMM_Packet(Decoder decoder) {
        super(Type.CPMM_Packet);
        mFlags = decoder.uint16();
        // Read as signed, so 0xFFFF on the wire gives -1 W rather than 65535.
        mPowerWatts = decoder.sint16();
        mHasPower = true;
        if (has(FLAG_PEDAL_POWER_BALANCE)) {
            // In half percents; getPedalPowerBalancePercent divides by 2, so a raw 101 gives 50.5.
            mPedalPowerBalance_1_2 = decoder.uint8();
        }
        if (has(FLAG_ACCUM_TORQUE)) {
            mAccumTorque_1_32Nm = decoder.uint16();
        }
        if (has(FLAG_WHEEL_REVS)) {
            // The wheel count is a uint32, which needs a long to stay non-negative; its event time
            // is a uint16 that wraps.
            mWheelRevs = decoder.uint32();
            mWheelRevsTicks = decoder.uint16();
        }
        if (has(FLAG_CRANK_REVS)) {
            mCrankRevs = decoder.uint16();
            mCrankRevsTicks = decoder.uint16();
        }
        if (has(FLAG_EXTREME_FORCE)) {
            mExtremeForceMaxN = decoder.sint16();
            mExtremeForceMinN = decoder.sint16();
        }
        if (has(FLAG_EXTREME_TORQUE)) {
            mExtremeTorqueMax_1_32Nm = decoder.sint16();
            mExtremeTorqueMin_1_32Nm = decoder.sint16();
        }
        if (has(FLAG_EXTREME_ANGLES)) {
            // Two 12-bit angles packed in 3 bytes, the maximum in the low bits.
            int angles = decoder.uint24();
            // Example: a raw 0x05A0B4 gives a maximum of 0x0B4 = 180 degrees and a minimum of
            // 0x05A = 90 degrees.
            mExtremeAngleMaxDeg = angles & 0x0FFF;
            mExtremeAngleMinDeg = (angles >> 12) & 0x0FFF;
        }
        if (has(FLAG_TOP_DEAD_SPOT)) {
            mTopDeadSpotDeg = decoder.uint16();
        }
        if (has(FLAG_BOTTOM_DEAD_SPOT)) {
            mBottomDeadSpotDeg = decoder.uint16();
        }
        if (has(FLAG_ACCUM_ENERGY)) {
            mAccumEnergyKj = decoder.uint16();
        }
    }

    /**
     * True if any bit of the given mask is set in the decoded flags.
     */
    private boolean has(int flag) {
        return (mFlags & flag) != 0;
    }

    public boolean hasPower() {
        return mHasPower;
    }

    /** Fills in a power derived elsewhere, for a packet that carries none. */
    public void setPower(double powerWatts) {
        mPowerWatts = powerWatts;
        mHasPower = true;
    }

    public double getPowerWatts() {
        return mPowerWatts;
    }

    public boolean hasPedalPowerBalance() {
        return has(FLAG_PEDAL_POWER_BALANCE);
    }

    public boolean isPowerBalanceKnownLeft() {
        return has(FLAG_BALANCE_REFERENCE_LEFT);
    }

    public float getPedalPowerBalancePercent() {
        return mPedalPowerBalance_1_2 / 2f;
    }

    public boolean hasAccumTorque() {
        return has(FLAG_ACCUM_TORQUE);
    }

    public BikeTorque.TorqueSource getAccumTorqueSource() {
        // A clear bit means wheel-based torque, so a packet without the accumulated torque field
        // still answers WHEEL.
        return has(FLAG_TORQUE_SOURCE_CRANK) ? BikeTorque.TorqueSource.CRANK : BikeTorque.TorqueSource.WHEEL;
    }

    public int getAccumTorque_1_32Nm() {
        return mAccumTorque_1_32Nm;
    }

    public boolean hasWheelRevs() {
        return has(FLAG_WHEEL_REVS);
    }

    public long getWheelRevs() {
        return mWheelRevs;
    }

    public int getWheelRevsTicks() {
        return mWheelRevsTicks;
    }

    public int getWheelRevsTicksPerSecond() {
        return WHEEL_TICKS_PER_SECOND;
    }

    public int getWheelRevsTickRolloverMs() {
        // 65536 ticks at 2048 per second is 32000 ms; the product 65536000 still fits in an int.
        // The crank version gives 64000 ms.
        return 65536 * 1000 / WHEEL_TICKS_PER_SECOND;
    }

    public boolean hasCrankRevs() {
        return has(FLAG_CRANK_REVS);
    }

    public int getCrankRevs() {
        return mCrankRevs;
    }

    public int getCrankRevsTicks() {
        return mCrankRevsTicks;
    }

    public int getCrankRevsTicksPerSecond() {
        return CRANK_TICKS_PER_SECOND;
    }

    public int getCrankRevsTickRolloverMs() {
        return 65536 * 1000 / CRANK_TICKS_PER_SECOND;
    }

    public boolean hasExtremeForceMagnitudes() {
        return has(FLAG_EXTREME_FORCE);
    }

    public int getExtremeForceMagnitudeMaxNewtons() {
        return mExtremeForceMaxN;
    }

    public int getExtremeForceMagnitudeMinNewtons() {
        return mExtremeForceMinN;
    }

    public boolean hasExtremeTorqueMagnitudes() {
        return has(FLAG_EXTREME_TORQUE);
    }

    public double getExtremeTorqueMagnitudeMaxNm() {
        // Stored in 1/32 Nm as a signed value, so a raw 64 gives 2.0 Nm and a raw -32 gives -1.0
        // Nm.
        return mExtremeTorqueMax_1_32Nm / 32d;
    }

    public double getExtremeTorqueMagnitudeMinNm() {
        return mExtremeTorqueMin_1_32Nm / 32d;
    }

    public boolean hasExtremeAngles() {
        return has(FLAG_EXTREME_ANGLES);
    }

    public int getExtremeAngleMaxDeg() {
        return mExtremeAngleMaxDeg;
    }

    public int getExtremeAngleMinDeg() {
        return mExtremeAngleMinDeg;
    }

    public boolean hasDeadSpotAngleTop() {
        return has(FLAG_TOP_DEAD_SPOT);
    }

    public int getDeadSpotAngleTopDegrees() {
        return mTopDeadSpotDeg;
    }

    public boolean hasDeadSpotAngleBottom() {
        return has(FLAG_BOTTOM_DEAD_SPOT);
    }

    public int getDeadSpotAngleBottomDegrees() {
        return mBottomDeadSpotDeg;
    }

    public boolean hasAccumEnergy() {
        return has(FLAG_ACCUM_ENERGY);
    }

    public int getAccumEnergyKj() {
        return mAccumEnergyKj;
    }

    /** The Bluetooth measurement carries no pedal smoothness or torque effectiveness. */
    public boolean hasPedalSmoothness() {
        return false;
    }

    /**
     * These getters return 0 or false whatever was decoded, so callers relying on the has methods
     * skip them.
     */
    public boolean isPedalSmoothnessCombinedSystem() {
        return false;
    }

    public float getPedalSmoothnessCombined() {
        return 0;
    }

    public float getPedalSmoothnessLeft() {
        return 0;
    }

    public float getPedalSmoothnessRight() {
        return 0;
    }

    public boolean hasTorqueEffectiveness() {
        return false;
    }

    public float getTorqueEffectivenessLeft() {
        return 0;
    }

    public float getTorqueEffectivenessRight() {
        return 0;
    }

    @Override
    public String toString() {
        // Shows only power and the raw flags in hex; optional fields are left out.
        return "CPMM_Packet [" + mPowerWatts + "W flags=" + Integer.toHexString(mFlags) + "]";
    }
}
