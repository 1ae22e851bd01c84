package app.sensor;

/**
 * Public mutable fields; toString prints all seven and wraps mNameShort in single quotes.
 */
public final class SlopeCoefficient {
    public float mC;
    public float mSlopeMax;
    public String mNameShort;
    public float mB;
    public float mA;
    public float mSlopeMin;
    public int mLevel;

    @Override
    public final String toString() {
        return "SlopeCoefficient{mSlopeMin=" + mSlopeMin + ", mSlopeMax=" + mSlopeMax + ", mLevel=" + mLevel + ", mA=" + mA + ", mB=" + mB + ", mC=" + mC + ", mNameShort='" + mNameShort + "'}";
    }
}
