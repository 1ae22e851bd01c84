/*
 * Converts OnboardingSettings to and from JSON for a DataStore, using one plain Gson instance held
 * by the singleton. Malformed JSON is printed and replaced by default settings. A write streams
 * JSON into the output and then flushes it.
 */
package screen

import androidx.datastore.core.Serializer
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter

object OnboardingSettingsSerializer : Serializer<OnboardingSettings> {

    private val gson = Gson()

    /**
     * Builds a new default instance on each access.
     */
    override val defaultValue: OnboardingSettings
        get() = OnboardingSettings()

    override suspend fun readFrom(input: InputStream) =
        try {
            gson.fromJson(InputStreamReader(input), OnboardingSettings::class.java)!!
        } catch (e: JsonSyntaxException) {
            // Unparsable data falls back to default settings.
            e.printStackTrace()
            OnboardingSettings()
        }

    override suspend fun writeTo(t: OnboardingSettings, output: OutputStream) {
        val outputStreamWriter = OutputStreamWriter(output)
        gson.toJson(t, outputStreamWriter)
        outputStreamWriter.flush()
    }
}
