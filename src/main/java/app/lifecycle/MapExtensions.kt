package app.lifecycle

import com.google.android.gms.maps.model.LatLng
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/** The visible box of the map as [north, east, south, west], in degrees. */
val MapView.boundingBoxCoordinates: List<Double>
    get() = boundingBox.let { listOf(it.latNorth, it.lonEast, it.latSouth, it.lonWest) }

val LatLng.toGeoPoint: GeoPoint
    get() = GeoPoint(latitude, longitude)
