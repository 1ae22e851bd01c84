package app.subscription

/**
 * The backend's answer to me/subscription/createAndroidSubscription (SubscriptionApi). Nothing
 * reads its content: the subscription is fetched again after it (CreateAndroidSubscriptionRefresh).
 */
class CreateSubscriptionResponse
