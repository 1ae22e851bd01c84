package app.di;

import app.core.StoreProduct;

/**
 * Describes a subscription product with metadata used by the app.
 */
public final class SubscriptionPlan extends StoreProduct
{
	/** Monthly subscription with a duration of 1 month. */
	public static final SubscriptionPlan MONTHLY = new SubscriptionPlan(
			"com.tunturi.routes.subscription.monthly",
			2132018476,
			2132018208,
			"monthly",
			1
	);

	/** Yearly subscription with a duration of 12 months. */
	public static final SubscriptionPlan YEARLY = new SubscriptionPlan(
			"com.tunturi.routes.subscription.yearly",
			2132019739,
			2132018213,
			"yearly",
			12
	);

	/**
	 * Creates a subscription product entry with all required metadata.
	 *
	 * @param productId        Unique product identifier used by the payment backend.
	 * @param nameResId        Resource id for the product name.
	 * @param descriptionResId Resource id for the product description.
	 * @param key              Identifier associated with the product.
	 * @param months           Number of months covered by the subscription.
	 */
	public SubscriptionPlan(
			String productId,
			int nameResId,
			int descriptionResId,
			String key,
			int months
	)
	{
		// All values are forwarded unchanged and none is validated here, so a zero month count or
		// a null key passes straight through; the two plans use 1 and 12 months.
		super(productId, nameResId, descriptionResId, key, months);
	}
}
