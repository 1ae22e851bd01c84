package fe

/**
 * Switches of the equipment onboarding and the training settings. Each has a default; [isEnabled] gives the override when
 * one is passed, else the default.
 */
enum class Feature(private val enabledByDefault: Boolean) {
    /** The equipment steps shrink to one. */
    ONBOARDING_SINGLE_STEP(false),

    /** The connexion group follows the equipment steps. */
    ONBOARDING_SECOND_GROUP(true),

    /** The training settings offer to turn the preview video off. */
    PREVIEW_VIDEO(true),

    /** The profile settings let the user pick a new avatar. */
    EDIT_AVATAR(true),

    /** The content lists offer to upload a track. */
    TRACK_UPLOAD(true),

    /** The welcome screen is shown once at the first start. */
    WELCOME_SCREEN(true),

    /** The device's push-messaging token is sent with the profile. */
    MESSAGING(true),

    /** The login screen's sign-in buttons of the outside accounts. */
    GOOGLE(true),
    STRAVA(true),
    DECATHLON(true),
    TECHNOGYM(true),

    /** The login screen offers to go on as a guest of the partner's equipment. */
    TECHNOGYM_GUEST(false),

    /** The equipment management screen offers to add an equipment. */
    ADD(true),

    /** The equipment management screen lets the user manage the equipments. */
    MANAGE(true);

    fun isEnabled(config: Any?, override: Boolean?): Boolean = override ?: enabledByDefault

    fun isAvailable(config: Any?, override: Boolean?): Boolean = isEnabled(config, override)

    fun isEnabled(config: Any?): Boolean = isEnabled(config, null)

    fun isAllowed(config: Any?, override: Boolean?): Boolean = isEnabled(config, override)
}
