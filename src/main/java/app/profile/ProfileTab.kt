package app.profile

/**
 * The pages of a profile, in the order the profile screen lists them.
 */
enum class ProfileTab {
    USER_ACTIVITIES,
    USER_CONTENTS,
}
