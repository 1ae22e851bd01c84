package selection

import app.state.ApplicationState
import com.jalrilia.api.helper.model.me.DeviceSettings

/**
 * Whether the state still matches the advertised event [id]: true while the device settings do not
 * record it among the displayed events (so for 0, no event chosen yet), false once its display has
 * been stored.
 */
fun ApplicationState.matchesSelectedSport(id: Int): Boolean =
    (applicationSettings as? DeviceSettings)?.allEventDisplayedDate?.none { it.id == id } ?: true
