/*
 * Computes an event's progress as a fraction, for any caller expecting a () -> Float.
 */
package app.challenge.ui2

import com.jalrilia.challenge.EventType
import com.jalrilia.challenge.EventUIState

internal class ProgressFraction(val eventUIState: EventUIState) : () -> Float {
  override fun invoke(): Float {
    // For DURATION_P24, completion is a percentage: 50 gives 0.5.
    return if (eventUIState.eventType === EventType.DURATION_P24) {
      eventUIState.eventCompletion / 100.0f
    }
    else if (eventUIState.eventCompletion > 0.0f) {
      eventUIState.eventCompletion / eventUIState.eventValue
    }
    else 0.0f
  }
}
