/*
 * Handles a failed autocomplete task by logging the exception message and showing the view model a
 * message built from the place id.
 */
package app.mapsearch;

import app.devicedata.ErrorMessages;
import com.google.android.gms.tasks.OnFailureListener;
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel;

import logging.AppLogger;
import text.MessageFormatter;

public final class AutocompleteFailureListener implements OnFailureListener {
    public final String placeId;
    public final MapSearchViewModel viewModel;

    public AutocompleteFailureListener(MapSearchViewModel mapSearchViewModel, String placeId) {
        this.viewModel = mapSearchViewModel;
        this.placeId = placeId;
    }

    @Override
    public final void onFailure(Exception exc) {
        AppLogger logger = AppLogger.logger;
        logger.error(MessageFormatter.concat("MapSearchViewModel searchPlaces findAutocompletePredictions : ", exc.getMessage()));
        // The text shown comes from placeId, not from the exception, so the user sees the same
        // message whatever failed.
        this.viewModel.showMessage(ErrorMessages.INSTANCE.create(this.placeId));
    }
}
