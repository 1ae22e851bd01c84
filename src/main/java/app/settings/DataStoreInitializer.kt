package app.settings

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

/** Produces the file backing the test preferences data store. */
internal fun testDataStoreFile(context: Context): () -> File = {
    context.dataStoreFile("testDatastore.preferences_pb")
}

/** Wraps [block] as a callback that returns [Unit]. */
internal fun unitCallback(block: () -> Unit): () -> Unit = {
    block()
}
