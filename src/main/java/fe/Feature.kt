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
    TRACK_UPLOAD(true);

    fun isEnabled(config: Any?, override: Boolean?): Boolean = override ?: enabledByDefault

    fun isAvailable(config: Any?, override: Boolean?): Boolean = isEnabled(config, override)
}
