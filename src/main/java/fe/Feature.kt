package fe

import app.state.UserContext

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
    MANAGE(true),

    /** The playlist screens offer editing a playlist. */
    EDIT_PLAYLIST(true),

    /** The playlist form offers to publish the playlist, with its banner and logo. */
    PLAYLIST_PUBLICATION(true),

    /** The content details ask for an in-app review. */
    IN_APP_REVIEW(true),

    /** The dialog that points the user to the settings screen. */
    SETTINGS_PROMPT(true),

    /** The onboarding goes on without an equipment step. */
    WITHOUT_EQUIPMENT(false),

    /** The app runs on the equipment itself: the equipment counts as connected. */
    EMBEDDED_EQUIPMENT(false),

    /** Contest data is attached to every training, not only to contest users'. */
    CONTEST_DATA(false),

    /** The mate list shows its removal button. */
    MATE_REMOVAL(true),

    /** Subscription gates: the offline download, multiplayer scheduling, challenge creation, the tags of a training. */
    DOWNLOAD(true),
    MULTIPLAYER(true),
    CREATE_CHALLENGE(true),
    CONTENT_TAGS(true),

    /** The filter screen offers the saved filter presets. */
    PRESETS(true),

    /** The comments screen offers the input bar. */
    COMMENTS(true),

    /** The content details offer to like and to favourite a training. */
    LIKE(true),
    FAVORITE(true),

    /** The training screen shows the user's own rank. */
    USER_RANK(true),

    /** The challenge screen's personal challenge section (a subscription gate, like the ones above). */
    PERSONAL_CHALLENGES(true),

    /** Training starts are blocked by the corporate mode. */
    CORPORATE_MODE(false);

    fun isEnabled(config: Any?, override: Boolean?): Boolean = override ?: enabledByDefault

    fun isAvailable(config: Any?, override: Boolean?): Boolean = isEnabled(config, override)

    fun isEnabled(config: Any?): Boolean = isEnabled(config, null)

    fun isAllowed(config: Any?, override: Boolean?): Boolean = isEnabled(config, override)

    /** A subscription gate: the switch is on and [user] holds a running subscription or trial (a free account is refused). */
    fun isUnlocked(config: Any?, user: UserContext?): Boolean = isEnabled(config, null) && user?.isFreeAccount() == false
}
