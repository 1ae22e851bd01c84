/*
 * Matches Google Play product details and purchases against the store products this app enables,
 * and reads pricing phases from a product's first subscription offer. Lookups by product, by
 * purchase or by plan length all end in findGoogleProduct, which first rejects any product outside
 * the enabled set and then matches on product id. Companion helpers split an offer's phases into
 * the infinitely recurring base phase and any other phase, which is treated as the discount.
 * hasIntroOffer and isLegacy rest on that split, and toString prints each product's base and
 * current pricing for logs.
 */
package app.subscription

import app.core.StoreProduct
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import org.json.JSONObject
import timber.log.Timber

/**
 * Both collections default to empty, so a default mapper finds no product and its toString reports
 * none.
 */
class InAppProductMapper(
    internal val googleBillingProductList: List<ProductDetails> = emptyList(),
    internal val applicationProductsEnabled: Set<StoreProduct> = emptySet()
) {
    internal companion object {


        /**
         * Returns false for a null product or a null offer list. Returns true once the first offer
         * has any phase that is not infinitely recurring (recurrence mode 1).
         */
        internal fun hasIntroOffer(product: ProductDetails?): Boolean {
            if (product == null) return false
            val offer = product.firstOfferOf() ?: return false
            return offer.findDiscountPhase() != null
        }

        private fun ProductDetails.firstOfferOf(): ProductDetails.SubscriptionOfferDetails? {
            // Takes index 0 of the offer list and is null only when the list itself is null.
            return subscriptionOfferDetails?.get(0)
        }

        /** The first offer of [product], as the subscription view model reads it; null without one. */
        @JvmName("firstOfferOfProduct")
        internal fun firstOfferOf(product: ProductDetails?) = product?.firstOfferOf()

        @JvmName("findBasePhaseOf")
        internal fun findBasePhase(offer: ProductDetails.SubscriptionOfferDetails) = offer.findBasePhase()

        private fun ProductDetails.SubscriptionOfferDetails.findBasePhase(): ProductDetails.PricingPhase? {
            // Returns null when no phase recurs infinitely (recurrence mode 1).
            return pricingPhases.pricingPhaseList.firstOrNull { it.recurrenceMode == 1 }
        }

        private fun ProductDetails.SubscriptionOfferDetails.findDiscountPhase(): ProductDetails.PricingPhase? {
            // Whichever non-infinite phase comes first in the list counts as the discount phase.
            return pricingPhases.pricingPhaseList.firstOrNull { it.recurrenceMode != 1 }
        }

        private fun formatBillingPeriod(period: String): String {
            // Reads an ISO 8601 period such as P1M by position: index 1 is the count and index 2
            // the unit, so P1M gives 1 Month and P3D gives 3 followed by an empty unit.
            val periodUnit = period[2]
            return "${period[1]} ${when(periodUnit) {
                'M'  -> "Month"
                'Y' -> "Year"
                'W' -> "Week"
                else -> ""
            }}"

        }

    }

    override fun toString(): String {
        // reduce never sees an empty list here because the empty case returns first; each product
        // adds one block that starts with its own newline.
        return if (googleBillingProductList.isEmpty()) "No product available" else googleBillingProductList.map {
            val productId = it.productId
            val offer = it.firstOfferOf()
            val basePhase = offer?.findBasePhase()
            val basePhaseString = basePhase?.run {
                val billingPeriod = this.billingPeriod
                "User will be charge every ${formatBillingPeriod(billingPeriod)} of ${this.formattedPrice} for a duration of ${this.billingCycleCount} time (0 is infinite)"
            }
            val hasIntroOffer = offer?.run {
                // Here it is the mapped product, not the offer, so the check reads the product's
                // first offer again.
                InAppProductMapper.hasIntroOffer(it)
            }
            val discountPhase = offer?.findDiscountPhase()
            val discountPhaseString = discountPhase?.run {
                val billingPeriod = this.billingPeriod
                "User will be charge every ${formatBillingPeriod(billingPeriod)} of ${this.formattedPrice} for a duration of ${this.billingCycleCount} time"
            }
            // The current offer line appears only when hasIntroOffer is true; a null offer leaves
            // it out.
            val currentOfferString = if (hasIntroOffer == true) "\n--- Current offer : $discountPhaseString" else ""

            "\n Google Store product : $productId name: ${it.name}, title: ${it.title}, description: ${it.description} \n--- Base pricing : $basePhaseString$currentOfferString"


        }.reduce { acc, s -> acc + s }
    }

    internal fun findGoogleProduct(product: StoreProduct?): ProductDetails? {
        // A null product, or one outside the enabled set, is logged and returns null before any id
        // lookup, since the set holds no nulls.
        if (!applicationProductsEnabled.contains(product)) {
            val logger = Timber.Forest
            // The tag applies only to the next log call.
            logger.tag("InAppSubscription")
            logger.d("veloraProduct ${product?.productId} is not enable for this app")
            return null
        }
        // Returns the first Play product whose id equals the enabled product's id, or null when
        // Play returned none.
        return googleBillingProductList.find { pd ->
            pd.productId == product?.productId
        }
    }

    internal fun findProductForPurchase(purchase: Purchase): ProductDetails? {
        val products = productsForPurchase(purchase)
        if (products.isEmpty()) {
            val logger = Timber.Forest
            logger.tag("InAppSubscription")
            // The order id comes from the raw purchase JSON; takeIf turns an absent or empty value
            // into null, which is printed as null.
            val json = JSONObject(purchase.originalJson)
            logger.e(
                "No product found for this purchase: ${
                    json.optString(
                        "orderId"
                    ).takeIf { !it.isNullOrEmpty() }
                } - Products : ${purchase.products.reduce { acc, s -> "$acc,$s" }}"
            )
            return null
        }
        // Several matches are logged but not rejected, and the flow goes on with the first match.
        if (products.size > 1) {
            val logger = Timber.Forest
            logger.tag("InAppSubscription")
            val json = JSONObject(purchase.originalJson)
            logger.e(
                "Too many product found for this purchase: ${
                    json.optString(
                        "orderId"
                    ).takeIf { !it.isNullOrEmpty() }
                } - Products : ${purchase.products.reduce { acc, s -> "$acc,$s" }}"
            )
        }
        // The match comes from the enabled set, so findGoogleProduct passes its check and only the
        // id lookup can fail.
        return findGoogleProduct(products[0])
    }

    internal fun findMatchingProduct(product: StoreProduct): ProductDetails? {
        // Only the argument's plan length matters. 12 months picks the enabled product with 12
        // months, and any other length picks the first enabled product that is not 12 months, in
        // set iteration order; for example, 1-month and 3-month arguments map to the same product.
        return when (product.months) {
            12 -> findGoogleProduct(
                applicationProductsEnabled.find { p -> p.months == 12 }
            )


            else -> {
                findGoogleProduct(
                    applicationProductsEnabled.find { p -> p.months != 12 }
                )

            }
        }
    }

    /** The first offer of a product, whose token the purchase flow takes; null without product. */
    internal fun getSubscriptionOfferDetail(product: ProductDetails?): ProductDetails.SubscriptionOfferDetails? =
        product?.firstOfferOf()

    /** A product without an introductory offer: its price is the offer's first phase. */
    internal fun isLegacy(product: ProductDetails?): Boolean = !hasIntroOffer(product)

    /**
     * Takes the first phase whatever its recurrence mode; this is the price of a product without
     * an intro offer.
     */
    internal fun getLegacyPricingPhase(offer: ProductDetails.SubscriptionOfferDetails?): ProductDetails.PricingPhase? =
        offer?.pricingPhases?.pricingPhaseList?.firstOrNull()

    internal fun getBasePricingPhase(offer: ProductDetails.SubscriptionOfferDetails?): ProductDetails.PricingPhase? =
        offer?.findBasePhase()

    /**
     * Pairs each purchased product id with every enabled product of that id, in purchase order.
     * Duplicates in either list give repeated entries, and unknown ids give none.
     */
    internal fun productsForPurchase(purchase: Purchase) = ArrayList<StoreProduct>().apply {
        purchase.products.forEach { productFromStore ->
            applicationProductsEnabled.forEach { enabledProduct ->
                if (productFromStore == enabledProduct.productId) {
                    add(enabledProduct)
                }
            }
        }
    }


}
