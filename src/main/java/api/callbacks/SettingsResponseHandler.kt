/*
 * Stores the user's settings response in the default SharedPreferences, writing a fallback for
 * each absent or empty field, and sets the unit used by UnitFormatter. The work happens only when
 * the request has a listener. Notification settings go into ResistanceConstants rather than into
 * preferences. A JSONException is logged before the editor is applied, so no field from that
 * response is saved.
 */
package api.callbacks

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.core2.AdsManager
import app.core2.ResistanceConstants
import checksum.UnitFormatter
import org.json.JSONException
import org.json.JSONObject

class SettingsResponseHandler(private val data: SettingsRequest) : Observer<JSONObject> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(json: JSONObject) {
        if (this.data.listener != null) {
            try {
                val prefs: SharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(data.context)
                val editor = prefs.edit()
                // hasValue is paired with a non-empty check, so both a missing key and an empty
                // string fall back to metric.
                if (AdsManager.hasValue(json, "unit") && json.getString("unit") != "") {
                    editor.putString("unit", json.getString("unit"))
                    UnitFormatter.instance().javaClass
                    UnitFormatter.setUnit(json.getString("unit"))
                } else {
                    editor.putString("unit", "metric")
                    UnitFormatter.instance().javaClass
                    // The formatter gets the same default unit that is stored above.
                    UnitFormatter.setUnit("metric")
                }
                if (AdsManager.hasValue(json, "birthdate") && json.getString("birthdate") != "") {
                    editor.putString(
                        "birthdate",
                        json.getString("birthdate").replace("-", ".")
                    )
                } else {
                    editor.putString("birthdate", "1991.01.01")
                }
                if (AdsManager.hasValue(json, "weight") && json.getString("weight") != "") {
                    // The value is parsed from its string form with toFloat; an absent or empty
                    // value stores 70f instead.
                    editor.putFloat("weight", json.getString("weight").toFloat())
                } else {
                    editor.putFloat("weight", 70f)
                }
                if (AdsManager.hasValue(json, "sex") && json.getString("sex") != "") {
                    editor.putString("sex", json.getString("sex"))
                } else {
                    editor.putString("sex", "male")
                }
                if (AdsManager.hasValue(json, "height") && json.getString("height") != "") {
                    editor.putFloat("height", json.getString("height").toFloat())
                } else {
                    editor.putFloat("height", 180f)
                }
                if (AdsManager.hasValue(json, "activity_main") && json.getString("activity_main") != "") {
                    editor.putString("activity_main", json.getString("activity_main"))
                } else {
                    // The activity fields fall back to an empty string instead of being left out,
                    // so any value stored earlier is overwritten.
                    editor.putString("activity_main", "")
                }
                if (AdsManager.hasValue(json, "activity_level") && json.getString("activity_level") != "") {
                    editor.putString("activity_level", json.getString("activity_level"))
                } else {
                    editor.putString("activity_level", "")
                }
                // Unlike the other fields, notifications_enabled has no fallback. When it is
                // absent, the previously stored value stays.
                if (AdsManager.hasValue(json, "notifications_enabled")) {
                    editor.putBoolean(
                        "notifications_enabled",
                        json.getBoolean("notifications_enabled")
                    )
                }
                if (AdsManager.hasValue(json, "notifications_settings")) {
                    // Each element is read as a string, and the whole list replaces
                    // ResistanceConstants.notificationSettings; an empty array sets an empty list.
                    val array = json.getJSONArray("notifications_settings")
                    val allSettings = ArrayList<String?>()
                    for (i in 0 until array.length()) {
                        allSettings.add(array.getString(i))
                    }

                    ResistanceConstants.notificationSettings = allSettings
                }
                // apply starts an asynchronous write, and commit then writes the same edits
                // synchronously.
                editor.apply()
                editor.commit()
            } catch (ex: JSONException) {
                Log.e("Error", "Can't get settings", ex)
            }
        }
    }

    override fun onError(e: Throwable) {
        val listener = this.data.listener
    }

    override fun onComplete() {

    }
}
