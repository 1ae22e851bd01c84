// Stand-in for the Places SDK (com.google.android.libraries.places:places 3.x API), see api/Places.java.
package com.google.android.libraries.places.api.model;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A place made from a platform Geocoder address: the finest part of the address names it, its
 * parts become the address components (country first when it is the whole address), and its id
 * carries the coordinates so that it can be fetched again without a server.
 */
public final class Place {
    public enum Field { ID, NAME, ADDRESS, ADDRESS_COMPONENTS, LAT_LNG, TYPES, VIEWPORT }

    private final String id;
    private final String name;
    private final LatLng latLng;
    private final AddressComponents addressComponents;
    private final List<String> types;

    private Place(String id, String name, LatLng latLng, AddressComponents addressComponents, List<String> types) {
        this.id = id;
        this.name = name;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
        this.types = types;
    }

    /** The id of a place: its coordinates and its text, which fetchPlace reads back. */
    public static String idOf(double latitude, double longitude, String text) {
        return String.format(Locale.ROOT, "%.6f,%.6f,%s", latitude, longitude, text);
    }

    /** The place that an id names, or null if the id is none of idOf's. */
    public static Place fromId(String id) {
        String[] parts = id == null ? new String[0] : id.split(",", 3);
        if (parts.length < 3) return null;
        try {
            LatLng latLng = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
            return new Place(id, parts[2], latLng, null, Collections.emptyList());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Place fromAddress(Address address) {
        List<AddressComponent> components = new ArrayList<>();
        if (address.getLocality() != null) components.add(new AddressComponent(address.getLocality(), address.getLocality(), Collections.singletonList("locality")));
        if (address.getAdminArea() != null) components.add(new AddressComponent(address.getAdminArea(), address.getAdminArea(), Collections.singletonList("administrative_area_level_1")));
        if (address.getCountryName() != null || address.getCountryCode() != null) {
            components.add(new AddressComponent(address.getCountryName(), address.getCountryCode(), Collections.singletonList("country")));
        }
        List<String> types = components.isEmpty() ? Collections.emptyList() : components.get(0).getTypes();
        String name = address.getFeatureName() != null ? address.getFeatureName()
                : components.isEmpty() ? address.getAddressLine(0) : components.get(0).getName();
        String text = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : name;
        return new Place(idOf(address.getLatitude(), address.getLongitude(), text), name,
                new LatLng(address.getLatitude(), address.getLongitude()), new AddressComponents(components), types);
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public LatLng getLatLng() { return latLng; }

    public AddressComponents getAddressComponents() { return addressComponents; }

    public List<String> getTypes() { return types; }

    /** A Geocoder address has no bounds: there is no viewport. */
    public LatLngBounds getViewport() { return null; }

    @Override
    public String toString() { return "Place{id=" + id + ", name=" + name + ", latLng=" + latLng + "}"; }
}
