package app.authentication

/**
 * The ways a user signs in: the app's own account, a guest session, or a third-party provider.
 * trackingName is the "method" that the login event reports.
 */
enum class AuthProvider {
    JALRILIA,
    TECHNOGYM,
    GOOGLE,
    DECATHLON,
    STRAVA,
    GUEST,
    WATERROWER;

    val trackingName: String
        get() = name.lowercase()
}
