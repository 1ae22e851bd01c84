// Stand-in for the Places SDK (com.google.android.libraries.places:places 3.x API), see api/Places.java.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}
