package json

import com.google.gson.Gson

/** Maps JSON text onto the app's model classes and back, with Gson. */
class JsonParser {
    private val gson = Gson()

    fun <T> fromJson(type: Class<T>, json: String): T = gson.fromJson(json, type)

    fun toJson(value: Any?): String = gson.toJson(value)
}
