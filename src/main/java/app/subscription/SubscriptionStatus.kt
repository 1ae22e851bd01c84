package app.subscription

/** The state of a purchase that the billing reports to the main activity (PurchaseCallbacks). */
enum class SubscriptionStatus {
    IN_PROGRESS,
    SUCCEED,
    FAILURE,
    CANCEL
}
