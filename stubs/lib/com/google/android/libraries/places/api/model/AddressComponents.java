// Stand-in for the Places SDK (com.google.android.libraries.places:places 3.x API), see api/Places.java.
package com.google.android.libraries.places.api.model;

import java.util.Collections;
import java.util.List;

public final class AddressComponents {
    private final List<AddressComponent> list;

    AddressComponents(List<AddressComponent> list) { this.list = Collections.unmodifiableList(list); }

    public List<AddressComponent> asList() { return list; }

    @Override
    public String toString() { return "AddressComponents{asList=" + list + "}"; }
}
