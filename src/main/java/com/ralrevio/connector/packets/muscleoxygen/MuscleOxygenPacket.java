/*
 * Holds two optical readings from a sensor, total hemoglobin concentration and saturated
 * hemoglobin percent, each paired with the state of its measurement. It supplies value equality
 * over them: equals and hashCode both fold in the superclass result and all four fields, so
 * packets that compare equal also hash alike.
 */
package com.ralrevio.connector.packets.muscleoxygen;

import com.ralrevio.connector.capabilities.OpticalMeasurementState;
import com.ralrevio.connector.packets.Packet;

/**
 * <p>Internal representation of a hemoglobin optical function status message received from a connected sensor.</p>
 *
 */
public class MuscleOxygenPacket extends Packet {
    private final OpticalMeasurementState    mTotalHemoglobinConcentrationReadingState;
    private final double                    mTotalHemoglobinConcentration;
    
    private final OpticalMeasurementState    mSaturatedHemoglobinPercentReadingState;
    private final double                    mSaturatedHemoglobinPercent;
    
    /**
     * The Double arguments are unboxed into primitive fields, so passing null for either throws
     * NullPointerException.
     */
    public MuscleOxygenPacket(OpticalMeasurementState totalHemoglobinConcentrationReadingState,
                              Double totalHemoglobinConcentration,
                              OpticalMeasurementState saturatedHemoglobinPercentReadingState,
                              Double saturatedHemoglobinPercent) {
        super(Type.MuscleOxygenPacket);
        
        mTotalHemoglobinConcentrationReadingState = totalHemoglobinConcentrationReadingState;
        mTotalHemoglobinConcentration = totalHemoglobinConcentration;
        
        mSaturatedHemoglobinPercentReadingState = saturatedHemoglobinPercentReadingState;
        mSaturatedHemoglobinPercent = saturatedHemoglobinPercent;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        
        MuscleOxygenPacket that = (MuscleOxygenPacket) o;
        
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the bit-pattern hashing below; a plain == would disagree with it for NaN.
        if (Double.compare(that.mTotalHemoglobinConcentration, mTotalHemoglobinConcentration) != 0) return false;
        if (Double.compare(that.mSaturatedHemoglobinPercent, mSaturatedHemoglobinPercent) != 0) return false;
        // Reading states are compared by reference, so equal states must be the same instance.
        if (mTotalHemoglobinConcentrationReadingState != that.mTotalHemoglobinConcentrationReadingState) return false;
        return mSaturatedHemoglobinPercentReadingState == that.mSaturatedHemoglobinPercentReadingState;
    }
    
    public double getSaturatedHemoglobinPercent() {
        return mSaturatedHemoglobinPercent;
    }
    
    public OpticalMeasurementState getSaturatedHemoglobinPercentReadingState() {
        return mSaturatedHemoglobinPercentReadingState;
    }
    
    public double getTotalHemoglobinConcentration() {
        return mTotalHemoglobinConcentration;
    }
    
    public OpticalMeasurementState getTotalHemoglobinConcentrationReadingState() {
        return mTotalHemoglobinConcentrationReadingState;
    }
    
    @Override
    public int hashCode() {
        // Each field is mixed in with the multiplier 31 in a fixed order; changing the order
        // alters hash values but not consistency with equals.
        int result = super.hashCode();
        result = 31 * result + mTotalHemoglobinConcentrationReadingState.hashCode();
        long temp;
        temp = Double.doubleToLongBits(mTotalHemoglobinConcentration);
        // Folds the 64-bit pattern into an int by XOR of its high and low halves, the same scheme
        // Double.hashCode uses.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + mSaturatedHemoglobinPercentReadingState.hashCode();
        temp = Double.doubleToLongBits(mSaturatedHemoglobinPercent);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
    
    @Override
    public String toString() {
        // Prints the four fields in declaration order; nothing from the superclass is included.
        final StringBuilder sb = new StringBuilder("MuscleOxygenPacket{");
        sb.append("mTotalHemoglobinConcentrationReadingState=").append(mTotalHemoglobinConcentrationReadingState);
        sb.append(", mTotalHemoglobinConcentration=").append(mTotalHemoglobinConcentration);
        sb.append(", mSaturatedHemoglobinPercentReadingState=").append(mSaturatedHemoglobinPercentReadingState);
        sb.append(", mSaturatedHemoglobinPercent=").append(mSaturatedHemoglobinPercent);
        sb.append('}');
        return sb.toString();
    }
}
