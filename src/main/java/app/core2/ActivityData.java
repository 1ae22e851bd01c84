/*
 * Mutable record of one activity sample, filled by assigning its public fields directly; toString
 * prints every field.
 */
package app.core2;

import com.google.android.gms.maps.model.LatLng;

public final class ActivityData {
    public int cadence;
    public long distance;
    public boolean lastData;
    public LatLng latLng;
    public double position;
    public float speed;
    public Boolean isSlipstream = false;
    /**
     * Defaults to -1 rather than 0, so an unset value stays distinct from a reported zero.
     */
    public int watts = -1;

    public ActivityData() {
    }

    @Override
    public String toString() {
        return "MateActivityData{position=" + this.position + ", latLng=" + this.latLng + ", distance=" + this.distance + ", watts=" + this.watts + ", lastData=" + this.lastData + ", cadence=" + this.cadence + ", speed=" + this.speed + ", isSlipstream=" + this.isSlipstream + '}';
    }
}
