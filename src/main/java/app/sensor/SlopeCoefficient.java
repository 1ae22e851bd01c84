package app.sensor;

/**
 * Public mutable fields; toString prints all seven and wraps nameShort in single quotes.
 */
public final class SlopeCoefficient {
    public float coefC;
    public float slopeMax;
    public String nameShort;
    public float coefB;
    public float coefA;
    public float slopeMin;
    public int level;

    @Override
    public final String toString() {
        return "SlopeCoefficient{slopeMin=" + slopeMin + ", slopeMax=" + slopeMax + ", level=" + level + ", coefA=" + coefA + ", coefB=" + coefB + ", coefC=" + coefC + ", nameShort='" + nameShort + "'}";
    }
}
