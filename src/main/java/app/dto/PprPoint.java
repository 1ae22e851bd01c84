/*
 * Holds one point that Gson reads from JSON fields x and y, with value-based equality and a
 * readable toString.
 */
package app.dto;

import com.google.gson.annotations.SerializedName;

public final class PprPoint {

    @SerializedName("x")
    private float pointX;

    @SerializedName("y")
    private float pointY;

    public float getY() {
        return pointY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PprPoint)) return false;

        PprPoint pprPoint = (PprPoint) o;

        if (Float.compare(pprPoint.pointX, pointX) != 0) return false;
        return Float.compare(pprPoint.pointY, pointY) == 0;

    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(pointX);
        result = 31 * result + Float.floatToIntBits(pointY);
        return result;
    }

    @Override
    public String toString() {
        return "Ppr(" +
                "x=" + pointX +
                ", y=" + pointY +
                ')';
    }

}
