/*
 * Reads equipment configuration arrays as JSON and turns them into either a [minLevel, maxLevel,
 * maxSpeed] triple or a list of SlopeCoefficient entries. Both lookups build a resource name from
 * a model id and resolve it with getIdentifier. They then go through loadRawJson, which skips the
 * resource whenever a non-empty file of the same name exists in internal storage, and readRawJson,
 * which parses it. Failures are logged and end in fixed defaults for the speed lookup and in null
 * for the level lookup.
 */
package app.sensor

import android.content.Context
import android.content.res.Resources
import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import java.io.IOException

/**
 * Загрузчик данных оборудования из JSON
 */
class EquipmentDataLoader(val context: Context) {

    /**
     * Returns null, not the stored content, whenever internalFile holds anything, so the caller
     * gets JSON only when that file is absent or empty. A missing resource id, such as the 0 that
     * getIdentifier gives for an unknown name, becomes a RuntimeException naming filename, and the
     * callers here catch it.
     */
    fun loadRawJson(resourceId: Int, filename: String): JSONArray? {
        val internalFile = context.getFileStreamPath(filename)
        return if (internalFile.exists() && internalFile.length() > 0) {
            // Непустой файл уже есть во внутреннем хранилище - возвращаем null
            null
        } else {
            try {
                readRawJson(resourceId)
            } catch (e: Resources.NotFoundException) {
                Log.e("HELPERERROR", e.message.toString())
                throw RuntimeException("Missing raw file: $filename")
            }
        }
    }

    /**
     * Reads the whole resource in one read into a buffer sized by available(), then parses it as a
     * JSON array. An I/O or parse error is logged and yields null, while
     * Resources.NotFoundException is left for the caller.
     */
    fun readRawJson(resourceId: Int): JSONArray? {
        return try {
            context.resources.openRawResource(resourceId).use {
                val buffer = ByteArray(it.available())
                val len = it.read(buffer)
                if (len > 0) len.toString()
                it.close()
                JSONArray(String(buffer))
            }
        } catch (e: IOException) {
            Log.e("HELPERERROR", e.message.toString())
            null
        } catch (e: JSONException) {
            Log.e("HELPERERROR", e.message.toString())
            null
        }
    }

    /**
     * Non-positive ids give null. Any other failure gives the defaults [1, 15, 10]: a missing
     * resource, a non-empty internal file of the same name, an array without exactly one element,
     * or a missing level key.
     */
    fun getMinMaxSpeedLevels(modelid: Int): FloatArray? {
        if (modelid <= 0) {
            return null
        }
        val equipFileName = "equipment_privitix_model_$modelid"
        var resArray: JSONArray? = null
        try {
            val packageName = context.packageName
            val resourceId = try {
                context.resources.getIdentifier(equipFileName, "raw", packageName)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                -1
            }
            resArray = loadRawJson(resourceId, "$equipFileName.json")
        } catch (e: java.lang.Exception) {
            Log.e("KEV", "Exception getPrivitixMinMaxSpeed " + e.message)
        }
        if (resArray != null && resArray.length() == 1) {
            try {
                val res = resArray.getJSONObject(0)
                val minLevel = res.getDouble("minLevel").toFloat()
                val maxLevel = res.getDouble("maxLevel").toFloat()
                // A JSON null or absent maxSpeed becomes 0, so
                // {"minLevel":1,"maxLevel":20,"maxSpeed":null} yields [1, 20, 0].
                val maxSpeed = if (res.isNull("maxSpeed")) 0f else res.getDouble("maxSpeed").toFloat()
                return floatArrayOf(minLevel, maxLevel, maxSpeed)
            } catch (e: JSONException) {
                Log.e("Error", e.message.toString())
                return floatArrayOf(1f, 15f, 10f)
            }
        }
        return floatArrayOf(1f, 15f, 10f)
    }

    /**
     * Returns null for id -1, for an unreadable or empty local file, and for a missing or skipped
     * resource. Otherwise it returns one entry per JSON object that parses, so bad entries are
     * dropped and the list can be empty.
     */
    fun loadEquipmentLevels(modelid: Int): ArrayList<SlopeCoefficient?>? {
        if (modelid != -1) {
            // The format %1s only sets a minimum width of one, so id 7 gives equipment_level_7.
            val equipFileName = java.lang.String.format("equipment_level_%1s", modelid)
            var resArray: JSONArray?
            val localEquipFile = File(context.filesDir.absolutePath + "/" + java.lang.String.format("equipment_level_%1s", modelid))
            // The local copy is looked up without a .json suffix, while loadRawJson checks
            // internal storage for the name with .json appended.
            if (localEquipFile.exists()) {
                resArray = try {
                    context.openFileInput(java.lang.String.format("equipment_level_%1s", modelid)).use {
                        val buffer = ByteArray(it.available())
                        val len = it.read(buffer)
                        if (len > 0) len.toString()
                        it.close()
                        JSONArray(String(buffer))
                    }
                } catch (e: IOException) {
                    Log.e("HELPERERROR", e.message.toString())
                    null
                } catch (e: JSONException) {
                    Log.e("HELPERERROR", e.message.toString())
                    null
                }
                if (resArray != null && resArray.length() == 0) {
                    resArray = null
                }
            } else {
                try {
                    val packageName = context.packageName
                    val resourceId = try {
                        context.resources.getIdentifier(equipFileName, "raw", packageName)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        -1
                    }
                    resArray = loadRawJson(resourceId, "$equipFileName.json")
                } catch (e: java.lang.Exception) {
                    Log.e("HELPERERROR", e.message.toString())
                    return null
                }
            }
            if (resArray != null) {
                val slopeCoeffs = ArrayList<SlopeCoefficient?>()
                for (i in 0 until resArray.length()) {
                    try {
                        val res = resArray.getJSONObject(i)
                        // getString renders a JSON null as the text "null", which maps to level
                        // -1; a missing key throws, and the entry is dropped.
                        val level: Int = if (res.getString("level") != "null") {
                            res.getInt("level")
                        } else {
                            -1
                        }
                        val a = res.getDouble("a").toFloat()
                        val b = res.getDouble("b").toFloat()
                        val c = res.getDouble("c").toFloat()
                        val max = res.getDouble("slopeMax").toFloat()
                        val min = res.getDouble("slopeMin").toFloat()
                        val s = res.getString("nameShort")
                        val coeffs = SlopeCoefficient()
                        coeffs.slopeMin = min
                        coeffs.slopeMax = max
                        coeffs.level = level
                        coeffs.coefA = a
                        coeffs.coefB = b
                        coeffs.coefC = c
                        coeffs.nameShort = s
                        slopeCoeffs.add(coeffs)
                    } catch (e: JSONException) {
                        Log.e("HELPERERROR", e.message.toString())
                    }
                }
                return slopeCoeffs
            }
        }
        return null
    }
}
