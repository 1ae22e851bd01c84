package app.onboarding3

/**
 * Each state is a field-less subclass with one shared INSTANCE, built when that subclass is first
 * initialised.
 */
sealed class ConnectionState {

    // Every state below follows this same one-instance pattern, so new states should copy
    // it unchanged.
    object Failed : ConnectionState()

    object Idle : ConnectionState()

    object Connecting : ConnectionState()

    object Connected : ConnectionState()

    object Disconnecting : ConnectionState()

    object Disconnected : ConnectionState()

    object Unknown : ConnectionState()

    object Completed : ConnectionState()

    object PreviousGroup : ConnectionState()
}
