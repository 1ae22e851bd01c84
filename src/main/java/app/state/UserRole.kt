package app.state

/**
 * The roles the backend grants a user (the "roles" list of the user object), matched by name.
 */
enum class UserRole {
    ROLE_ADMIN,
    ROLE_QUALITY,
    ROLE_CONTEST,
    ROLE_EVENT,
    ROLE_SCHEDULE,
    ROLE_SCHEDULE_FREE,
}
