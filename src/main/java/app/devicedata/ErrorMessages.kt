/*
 * Turns any message value into a UiMessage carrying a level and a snackbar duration, and draws
 * such a message as a snackbar. Every public builder forwards to build and differs only by the
 * level it passes. build then chooses resource or text by the value's runtime type, and
 * MessageSnackbar picks the colour from the level and prefers text over the resource id.
 */
package app.devicedata

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.MaterialTheme

/**
 * Builds the [UiMessage]s that screens post. An Int is a string resource; anything else is shown
 * as its text.
 */
object ErrorMessages {

    /**
     * Only an Int becomes a resource id, with text left null. Every other value becomes text, a
     * Long included: 5 gives messageResId 5, while 5L gives text "5". A null message gives empty
     * text, so it never falls back to a resource.
     */
    private fun build(
        level: MessageLevel,
        message: Any?,
        duration: SnackbarDuration = SnackbarDuration.Short,
    ): UiMessage = when (message) {
        is Int -> UiMessage(level, messageResId = message, duration = duration)
        else -> UiMessage(level, text = message?.toString().orEmpty(), duration = duration)
    }

    /**
     * Both success builders produce identical SUCCESS messages with the short duration.
     */
    fun success(message: Any?) = build(MessageLevel.SUCCESS, message)
    fun videoAdded(message: Any?) = build(MessageLevel.SUCCESS, message)

    /**
     * These eight builders give the same ERROR message for the same input; only their names
     * differ.
     */
    fun error(message: Any?) = build(MessageLevel.ERROR, message)
    fun alert(message: Any?) = build(MessageLevel.ERROR, message)
    fun failure(message: Any?) = build(MessageLevel.ERROR, message)
    fun loadFailure(message: Any?) = build(MessageLevel.ERROR, message)
    fun errorFor(message: Any?) = build(MessageLevel.ERROR, message)
    fun forError(message: Any?) = build(MessageLevel.ERROR, message)
    fun videoNotAdded(message: Any?) = build(MessageLevel.ERROR, message)
    fun searchFailedMessage(message: Any?) = build(MessageLevel.ERROR, message)

    /**
     * The fifteen INFO builders from here to searchMessage are interchangeable, and each keeps the
     * short duration.
     */
    fun info(message: Any?) = build(MessageLevel.INFO, message)
    fun create(message: Any?) = build(MessageLevel.INFO, message)
    fun from(message: Any?) = build(MessageLevel.INFO, message)
    fun fromText(message: Any?) = build(MessageLevel.INFO, message)
    fun fromMessage(message: Any?) = build(MessageLevel.INFO, message)
    fun fromResource(message: Any?) = build(MessageLevel.INFO, message)
    fun format(message: Any?) = build(MessageLevel.INFO, message)
    fun forKey(message: Any?) = build(MessageLevel.INFO, message)
    fun message(message: Any?) = build(MessageLevel.INFO, message)
    fun messageFor(message: Any?) = build(MessageLevel.INFO, message)
    fun of(message: Any?) = build(MessageLevel.INFO, message)
    fun toast(message: Any?) = build(MessageLevel.INFO, message)
    fun queryMessage(message: Any?) = build(MessageLevel.INFO, message)
    fun resultsMessage(message: Any?) = build(MessageLevel.INFO, message)
    fun searchMessage(message: Any?) = build(MessageLevel.INFO, message)

    /**
     * Only these three builders pass a duration through. getMessage defaults it to short, while
     * messageOf and fromResourceWithDuration require it.
     */
    fun getMessage(message: Any?, duration: SnackbarDuration = SnackbarDuration.Short) =
        build(MessageLevel.INFO, message, duration)
    fun messageOf(message: Any?, duration: SnackbarDuration) = build(MessageLevel.INFO, message, duration)
    fun fromResourceWithDuration(message: Any?, duration: SnackbarDuration) =
        build(MessageLevel.INFO, message, duration)

    /** Shows [message] in a snackbar coloured by its level. */
    @Composable
    fun MessageSnackbar(message: UiMessage) {
        // The when is an expression over all three levels, so a new MessageLevel fails to compile
        // until it gets a colour here.
        Snackbar(
            containerColor = when (message.level) {
                MessageLevel.SUCCESS -> MaterialTheme.colorScheme.primary
                MessageLevel.ERROR -> MaterialTheme.colorScheme.error
                MessageLevel.INFO -> MaterialTheme.colorScheme.inverseSurface
            }
        ) {
            // A set text wins. Otherwise the resource id is resolved, and with neither the
            // snackbar shows empty text.
            Text(message.text ?: message.messageResId?.let { stringResource(it) }.orEmpty())
        }
    }
}
