package map.projection;

import com.google.android.gms.maps.model.LatLng;

public final class MercatorProjection {

    /**
     * Length of world along the x-axis.
     */
    public final double worldSize;

    /**
     * worldSize scales both axes, so the world maps onto a worldSize by worldSize square.
     */
    public MercatorProjection(double worldSize) {
        this.worldSize = worldSize;
    }

    /**
     * Given a position on Earth, compute the corresponding point on an x-y-plane.
     */
    public WorldPoint toWorldPoint(LatLng latLng) {

        // Longitude -180..180 maps to 0..1; for example, 90 gives 0.75.
        double x = 0.5 + latLng.longitude / 360.0;
        // The equator gives log(1) = 0, so y ends at 0.5, and north gets a smaller y. At latitude
        // 90 or -90 the log diverges and y becomes infinite.
        double y = -0.5 * Math.log((1 + Math.sin(Math.toRadians(latLng.latitude))) / (1 - Math.sin(Math.toRadians(latLng.latitude))));
        y /= 2.0 * Math.PI;
        y += 0.5;
        return new WorldPoint(worldSize * x, worldSize * y);
    }

    /**
     * Given a point on an x-y-plane, compute the corresponding latitude and longitude on Earth.
     */
    public LatLng toLatLng(m9.b_2 point) {


        double x = point.a / worldSize - 0.5;
        double y = 0.5 - (point.b / worldSize);
        // This inverts the forward formula, so y = 0.5 gives latitude 0.
        double latitude = 90 - 360 * Math.atan(Math.exp(-y * 2.0 * Math.PI)) / Math.PI;

        LatLng llCurrent = new LatLng(latitude, x * 360.0);
        return llCurrent;
    }

}
