/*
 * Gson fills three event lists from the JSON keys "completed", "active" and "upcoming", which map
 * to longer property names.
 */
package app.eventdata

import com.jalrilia.event.Event
import com.google.gson.annotations.SerializedName

data class DataListEvent(
    @SerializedName("completed")
    val completedEvents: List<Event>,
    @SerializedName("active")
    val activeEvents: List<Event>,
    @SerializedName("upcoming")
    val upcomingEvents: List<Event>
)
