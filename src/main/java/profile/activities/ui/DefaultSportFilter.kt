/*
 * Supplies the starting sport filter as a no-argument function object; each call builds a new
 * Compose state that begins at ALL.
 */
package profile.activities.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.jalrilia.training.JalriliaSport

/** Default sport filter holder. Encapsulates the initial JalriliaSport.ALL value. */
internal class DefaultSportFilter : () -> MutableState<JalriliaSport> {
    override fun invoke(): MutableState<JalriliaSport> {
        return mutableStateOf(JalriliaSport.ALL)
    }
    companion object {
        /**
         * Callers sharing this instance still get separate states from each call.
         */
        val DEFAULT = DefaultSportFilter()
    }
}
