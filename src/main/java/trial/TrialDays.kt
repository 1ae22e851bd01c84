package trial

import app.state.ApplicationState
import java.util.Date
import kotlin.math.ceil

/**
 * Days left of the user's trial, counted to the end date of the trial in the subscription.
 */
object TrialDays {
    private const val DAY_MS = 24 * 60 * 60 * 1000.0

    /**
     * Whole days, a started day counting as one, from [now] to the trial's end; 0 with no trial,
     * an unreadable end date, or once the trial has ended.
     */
    fun remaining(applicationState: ApplicationState, now: Date): Int {
        val endSeconds = applicationState.userContext.subscription?.trial?.endDateUnixTimestamp
            ?.toLongOrNull() ?: return 0
        val left = endSeconds * 1000 - now.time
        return if (left <= 0) 0 else ceil(left / DAY_MS).toInt()
    }
}
