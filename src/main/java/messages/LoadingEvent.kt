package messages

import app.devicedata.ErrorMessages
import app.devicedata.UiMessage

/** A snackbar message that shows [text] while a request runs. */
fun loadingEvent(text: String): UiMessage = ErrorMessages.info(text)
