package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.di.AppComponent
import app.hilt.generated.GeneratedComponentProvider
import app.network.MultiplayerApi
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.skydoves.sandwich.ApiResponse
import equipment.EquipmentManager
import kotlinx.coroutines.launch

/**
 * The multiplayer sessions the join screen offers, from the multiplayer API: the user's own
 * upcoming sessions, the free community sessions (featured) and all community sessions, each
 * narrowed by [filters] (sports and video kind). While a notifications socket is attached the
 * screen refreshes them every 30 s.
 */
class MultiplayerJoinViewModel(application: Application) : AndroidViewModel(application) {

    val filters = SessionFilters()

    val upcomingSessions = MutableLiveData<List<MultiplayerEvent>>(emptyList())
    val featuredSessions = MutableLiveData<List<MultiplayerEvent>>(emptyList())
    val allSessions = MutableLiveData<List<MultiplayerEvent>>(emptyList())

    /** True while the screen is to refresh the sessions on its own. */
    val refreshing = MutableLiveData(false)

    /** The type of the user's equipment, in lower case ("treadmill", "elliptical", ...). */
    val equipmentType = MutableLiveData(
        EquipmentManager.getInstance().equipmentType?.name?.lowercase().orEmpty()
    )

    private var socket: SocketClient? = null

    private val api: MultiplayerApi
        get() = ((getApplication<Application>() as GeneratedComponentProvider).generatedComponent() as AppComponent)
            .multiplayerApiProvider.get()

    fun attachSocket(socket: SocketClient) {
        this.socket = socket
        refresh()
        refreshing.value = true
    }

    fun detachSocket(socket: SocketClient) {
        if (this.socket === socket) {
            this.socket = null
            refreshing.value = false
        }
    }

    fun refresh() {
        viewModelScope.launch {
            load(MultiplayerEvent.Type.SELF)?.let { upcomingSessions.value = it }
            load(MultiplayerEvent.Type.COMMUNITY_FREE)?.let { featuredSessions.value = it }
            load(MultiplayerEvent.Type.COMMUNITY)?.let { allSessions.value = it }
        }
    }

    /** The sessions of [type] still to come, that the filters keep; null when the API failed. */
    private suspend fun load(type: MultiplayerEvent.Type): List<MultiplayerEvent>? {
        val response = try {
            api.getMultiplayers(null, type.value, null, null, null, UPCOMING)
        } catch (e: Exception) {
            return null
        }
        val events = (response as? ApiResponse.Success)?.data?.data ?: return null
        return events.filter(::kept)
    }

    private fun kept(event: MultiplayerEvent): Boolean {
        val sport = (event.sport ?: event.video.sport).orEmpty()
        val sportKept = when (sport) {
            "cycling" -> filters.cyclingChecked
            "running" -> filters.treadmillChecked
            "rowing" -> filters.rowingChecked
            else -> true
        }
        val coaching = event.video.videoType == "coaching"
        val kindKept = when (filters.coaching) {
            SessionFilters.Type.OFFICIAL -> true
            SessionFilters.Type.OFFICIAL_COACHING -> !coaching
            SessionFilters.Type.OFFICIAL_SECTION -> coaching
        }
        return sportKept && kindKept
    }

    private companion object {
        val UPCOMING = arrayOf("scheduled", "in_lobby")
    }
}
