package app.mapsearch

import app.core.ApplicationMonitoring
import android.content.Context
import com.google.android.libraries.places.api.Places
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.training.analytics.ScreenTag

/**
 * PlacesInitializer:
 * Starts loading the filters, initializes the Places API client of the Map Search Screen
 * and tracks the screen.
 */
class PlacesInitializer(private val model: MapSearchViewModel, private val errorOnFilterRetrieve: String, private val context: Context, private val tracker: ApplicationMonitoring) {
    /**
     * Filters are requested first. Places is set up only after loadFilters returns.
     */
    suspend fun run() {

        model.loadFilters(errorOnFilterRetrieve)

        // Initialize places and store the client in ViewModel state
        Places.initialize(context.applicationContext, model.config.placesApiKey)
        // Places.initialize must run before createClient, otherwise client creation fails.
        val client = Places.createClient(context)
        
        // Stored in the ViewModel so the client outlives recomposition and configuration changes.
        model.placesClient = client

        // Track that the screen was shown
        tracker.trackScreen(context, ScreenTag.SEARCH_MAP)
    }
}
