/*
 * Builds the wheel circumference choices from a bundled raw JSON resource, looked up by name. A
 * personalized value from default shared preferences always goes first. loadWheelCircumferences
 * reads the resource through readRawJson only when wheel_circumference.json in the app's private
 * files is missing or empty. It then converts each JSON object into a LabeledFloat.
 */
package app.play.listeners

import android.content.Context
import android.content.res.Resources
import android.preference.PreferenceManager
import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class WheelCircumferenceLoader(private val context: Context) {
    fun readRawJson(resId: Int): JSONArray? {
        try {
            context.resources.openRawResource(resId).use { inputStream ->
                val bytes = ByteArray(inputStream.available())
                val size = inputStream.read(bytes)
                if (size > 0) {
                    size.toString()
                }
                return JSONArray(String(bytes))
            }
        } catch (ioe: IOException) {
            // IO and JSON errors are logged and yield null. Resources.NotFoundException is not
            // caught here and reaches the caller.
            Log.e("WHEELERROR", ioe.message!!)
        } catch (je: JSONException) {
            Log.e("WHEELERROR", je.message!!)
        }
        return null
    }

    fun loadWheelCircumferences(): ArrayList<LabeledFloat>? {
        val fileNameCircumference = "wheel_circumference"

        val packageName: String = context.packageName
        var rawId: Int
        var jsonArray: JSONArray? = null

        // getIdentifier returns 0 when no raw resource has that name. readRawJson(0) then throws
        // NotFoundException, which is rethrown as a RuntimeException below.
        rawId = try {
            context.resources.getIdentifier(fileNameCircumference, "raw", packageName)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }

        val file = context.getFileStreamPath("${fileNameCircumference}.json")
        if (!file.exists() || file.length() <= 0) {
            try {
                jsonArray = readRawJson(rawId)
            } catch (e: Resources.NotFoundException) {
                Log.e("WHEELERROR", e.message!!)
                throw RuntimeException("Missing raw file: $fileNameCircumference.json")
            }
        }
        if (jsonArray != null) {
            val list: ArrayList<LabeledFloat> = ArrayList<LabeledFloat>()
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            // With no saved "wheel_circumference_personalized" value, this entry is DEFAULT_VALUE,
            // 0, as 0f, with a null third field.
            list.add(LabeledFloat(sp.getInt(("wheel_circumference_personalized"), DEFAULT_VALUE).toFloat(), context.getString(2132019238), null))
            for (i in 0 until jsonArray.length()) {
                try {
                    val jsonObject = jsonArray.getJSONObject(i)
                    // Each entry needs an integer "circumference" and a string "type", and "iso"
                    // is optional. For example, {"circumference":2100,"type":"A"} gives
                    // LabeledFloat(2100f, "A", null).
                    list.add(LabeledFloat(jsonObject.getInt("circumference").toFloat(), jsonObject.getString("type"), if (!jsonObject.isNull("iso")) jsonObject.getString("iso") else null))
                } catch (je: JSONException) {
                    // A malformed entry is logged and skipped, and the remaining entries are still
                    // added.
                    Log.e("WHEELERROR", je.message!!)
                }
            }
            return list
        }
        return null
    }

    companion object {
        /**
         * Fallback for the personalized circumference preference when none is stored.
         */
        const val DEFAULT_VALUE = 0
    }
}
