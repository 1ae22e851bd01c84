// Stand-in for the Places SDK (com.google.android.libraries.places:places 3.x API), see api/Places.java.
package com.google.android.libraries.places.api.net;

// Predictions are the platform Geocoder's addresses for the query (at most five); a prediction's
// place id carries its coordinates, so fetching a place needs no server. Without a Geocoder on
// the device, or for an id that is no prediction's, the task fails as the real client's would.

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlacesClient {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Context context;

    public PlacesClient(Context context) { this.context = context; }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        if (!Geocoder.isPresent()) return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "No geocoder on this device")));
        String query = request.getQuery();
        return Tasks.call(EXECUTOR, () -> {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            if (query != null && !query.trim().isEmpty()) {
                List<Address> addresses = new Geocoder(context).getFromLocationName(query, 5);
                if (addresses != null) {
                    for (Address address : addresses) {
                        Place place = Place.fromAddress(address);
                        predictions.add(new AutocompletePrediction(place.getId(), place.getId().split(",", 3)[2]));
                    }
                }
            }
            return new FindAutocompletePredictionsResponse(predictions);
        });
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        Place place = Place.fromId(request.getPlaceId());
        if (place == null) return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Unknown place id")));
        return Tasks.forResult(new FetchPlaceResponse(place));
    }
}
