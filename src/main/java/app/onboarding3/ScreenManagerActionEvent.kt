package app.onboarding3

/** What the onboarding flow asks of the screen manager hosting it. */
sealed class ScreenManagerActionEvent {
    /** The flow is over: the host leaves the onboarding. */
    object Finish : ScreenManagerActionEvent()
}
