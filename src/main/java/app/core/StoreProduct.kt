package app.core

/**
 * A subscription product that the application sells (see app.di.SubscriptionPlan): the store's
 * product id, its name and description strings, its key and the months it covers.
 */
abstract class StoreProduct(
    val productId: String,
    val nameResId: Int,
    val descriptionResId: Int,
    val key: String,
    val months: Int
)
