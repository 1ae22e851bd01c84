// Stand-in for the Places SDK (com.google.android.libraries.places:places 3.x API), see api/Places.java.
package com.google.android.libraries.places.widget;

// The autocomplete screen is Google's own activity, which this build does not have: the intent
// names it, nothing answers it, and the caller gets no result. A result intent, were one handed
// in, carries the chosen place's id or a status.

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    static final String EXTRA_PLACE_ID = "places/selected_place_id";
    static final String EXTRA_STATUS = "places/status";

    private Autocomplete() {}

    public static Place getPlaceFromIntent(Intent intent) {
        Place place = Place.fromId(intent.getStringExtra(EXTRA_PLACE_ID));
        if (place == null) throw new IllegalArgumentException("The intent holds no place");
        return place;
    }

    public static Status getStatusFromIntent(Intent intent) {
        Status status = intent.getParcelableExtra(EXTRA_STATUS);
        return status != null ? status : new Status(CommonStatusCodes.CANCELED);
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private TypeFilter typeFilter;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public IntentBuilder setTypeFilter(TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent("com.google.android.libraries.places.widget.AUTOCOMPLETE")
                    .putExtra("mode", mode.name());
            if (typeFilter != null) intent.putExtra("type_filter", typeFilter.name());
            return intent;
        }
    }
}
