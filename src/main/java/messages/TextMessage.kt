package messages

import app.devicedata.ErrorMessages
import app.devicedata.UiMessage

/** A snackbar message that shows [text] as it is. */
fun textMessage(text: String): UiMessage = ErrorMessages.fromText(text)
