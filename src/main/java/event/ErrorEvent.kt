package event

import app.ErrorType
import app.devicedata.ErrorMessages
import app.devicedata.UiMessage

/** The error message that a screen posts for [type]: its title, shown at the error level. */
fun errorEvent(type: ErrorType): UiMessage = ErrorMessages.error(type.titleRes)
