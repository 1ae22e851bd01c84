package partner

/**
 * Partners whose own account signs in to the app; [userId] is that account's user id. The ids are
 * not in the code that reads them (RetrieveUserFlow turns the ads off for the partner's account):
 * -1 stands in and matches no account.
 */
enum class Partner(val userId: Int) {
    TECHNOGYM(-1)
}
