/*
 * Maps a session count to its label, giving an empty string for null.
 */
package app.heartrate

import com.jalrilia.SessionCount

class SessionCountLabelMapper : (SessionCount?) -> String {
    override fun invoke(data: SessionCount?): String =
        data?.label ?: ""
}
