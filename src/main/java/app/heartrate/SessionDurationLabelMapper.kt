/*
 * Resolves a session duration's label resource to text through the context; null yields an empty
 * string.
 */
package app.heartrate

import android.content.Context
import com.jalrilia.SessionDuration

class SessionDurationLabelMapper(
    private val context: Context
) : (SessionDuration?) -> String {
    override fun invoke(data: SessionDuration?): String =
        data?.let { context.getString(it.labelResId) } ?: ""
}
