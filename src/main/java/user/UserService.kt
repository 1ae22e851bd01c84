package user

/**
 * The user service that the settings screen's view model is built with. The view model calls
 * none of its members.
 */
interface UserService
