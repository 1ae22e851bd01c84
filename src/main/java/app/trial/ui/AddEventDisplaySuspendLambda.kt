/*
 * Returns a settings copy whose device list of shown events gains one AllEventDisplay stamped now.
 * The receiver's list is copied, not changed, and repeated ids are not merged.
 */
package app.trial.ui

import com.jalrilia.advertisement.AllEventDisplay
import screen.ApplicationSettings
import java.util.Date

suspend fun ApplicationSettings.addEventDisplay(id: Int, name: String?): ApplicationSettings {
    val deviceSettings = this.deviceSettings
    val list = deviceSettings.allEventDisplayedDate.toMutableList()
    val value = Date()
    val allEventDisplay = AllEventDisplay(id, name, value)
    list.add(allEventDisplay)
    return copy(deviceSettings = deviceSettings.copy(allEventDisplayedDate = list.toList()))
}
