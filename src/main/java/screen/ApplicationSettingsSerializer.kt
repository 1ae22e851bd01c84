/*
 * Converts ApplicationSettings to and from JSON for a DataStore, using a Gson instance built once
 * from the injected builder. A read that hits malformed JSON is logged, reported to the monitoring
 * handler and replaced by default settings. A write streams JSON into the output and then flushes
 * it.
 */
package screen

import androidx.datastore.core.Serializer
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import app.core.ApplicationMonitoring
import logging.AppLogger
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter

class ApplicationSettingsSerializer(
    private val errorHandler: ApplicationMonitoring,
    jsonParserFactory: GsonBuilder
) : Serializer<ApplicationSettings> {

    private val gson = jsonParserFactory.create()

    /**
     * Builds a new default instance on each access.
     */
    override val defaultValue: ApplicationSettings
        get() = ApplicationSettings()

    override suspend fun readFrom(input: InputStream) =
        try {
            gson.fromJson(
                InputStreamReader(input),
                ApplicationSettings::class.java
            )!!
        } catch (e: JsonSyntaxException) {
            AppLogger.error("[ApplicationSettingsSerializer] Error while parsing (settings set to Empty)", e)
            errorHandler.recordException(e)
            ApplicationSettings()
        }

    override suspend fun writeTo(t: ApplicationSettings, output: OutputStream) {
        val outputStreamWriter = OutputStreamWriter(output)
        gson.toJson(t, outputStreamWriter)
        // The flush pushes buffered characters into the output; the writer itself is left open.
        outputStreamWriter.flush()
    }
}
