/*
 * Carries one sample of training values that Gson maps from JSON keys such as cadence, heartrate
 * and speed. There are no setters, so values arrive only through deserialization. Latitude,
 * longitude and position have no getter and show up only in equals, hashCode and toString.
 * Equality and hashing cover all nine fields.
 */
package app.dto;

import com.google.gson.annotations.SerializedName;

public final class TrainingData {

    @SerializedName(value = "cadence")
    private float cadence;

    @SerializedName(value = "distance")
    private float distance;

    @SerializedName(value = "elevation")
    private float elevation;

    /**
     * The JSON key is heartrate in lowercase, so a key spelled heartRate would leave this field at
     * 0.
     */
    @SerializedName(value = "heartrate")
    private float heartRate;

    @SerializedName(value = "latitude")
    private double latitude;

    @SerializedName(value = "longitude")
    private double longitude;

    @SerializedName(value = "position")
    private float position;

    @SerializedName(value = "power")
    private float power;

    @SerializedName(value = "speed")
    private float speed;

    public float getCadence() {
        return cadence;
    }

    public float getDistance() {
        return distance;
    }

    public float getElevation() {
        return elevation;
    }

    public float getHeartRate() {
        return heartRate;
    }

    public float getPower() {
        return power;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrainingData)) return false;

        TrainingData that = (TrainingData) o;

        if (Float.compare(that.cadence, cadence) != 0) return false;
        if (Float.compare(that.distance, distance) != 0) return false;
        if (Float.compare(that.elevation, elevation) != 0) return false;
        if (Float.compare(that.heartRate, heartRate) != 0) return false;
        if (Double.compare(that.latitude, latitude) != 0) return false;
        if (Double.compare(that.longitude, longitude) != 0) return false;
        if (Float.compare(that.position, position) != 0) return false;
        if (Float.compare(that.power, power) != 0) return false;
        return Float.compare(that.speed, speed) == 0;

    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(cadence);
        result = 31 * result + Float.floatToIntBits(distance);
        result = 31 * result + Float.floatToIntBits(elevation);
        result = 31 * result + Float.floatToIntBits(heartRate);
        long temp;
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + Float.floatToIntBits(position);
        result = 31 * result + Float.floatToIntBits(power);
        result = 31 * result + Float.floatToIntBits(speed);
        return result;
    }

    @Override
    public String toString() {
        return "TrainingData(" +
                "cadence=" + cadence +
                ", distance=" + distance +
                ", elevation=" + elevation +
                ", heartRate=" + heartRate +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", position=" + position +
                ", power=" + power +
                ", speed=" + speed +
                ')';
    }

}
