package app.subscription

import Gi.a_2
import app.core.CatalogProduct
import com.android.billingclient.api.Purchase
import f5.g_2

internal class InAppProductMapper(
    internal val googleBillingProductList: List<g_2> = emptyList(),
    internal val applicationProductsEnabled: Set<CatalogProduct> = emptySet()
) {
    internal companion object {


        /**
         * Returns false for a null product or a null offer list. Returns true once the first offer
         * has any phase whose f is not 1.
         */
        internal fun hasIntroOffer(product: g_2?): Boolean {
            if (product == null) return false
            val offer = product.firstOfferOf() ?: return false
            return offer.findDiscountPhase() != null
        }

        /**
         * Only a null list yields null; an empty list throws from get(0).
         */
        private fun g_2.firstOfferOf(): g_2.d_2? {
            return j?.get(0)
        }

        private fun g_2.d_2.findBasePhase(): g_2.b_2? {
            // Throws instead of returning null when no phase has f equal to 1.
            return b.a.first { it.f == 1 }
        }

        private fun g_2.d_2.findDiscountPhase(): g_2.b_2? {
            return b.a.firstOrNull { it.f != 1 }
        }

        /**
         * Reads a one-digit count at index 1 and the unit at index 2, so "P1M" gives "1 Month". An
         * unknown unit leaves "1 ", and strings shorter than three characters throw.
         */
        private fun formatBillingPeriod(period: String): String {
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
        // The empty check guards reduce, which throws on an empty list. Every entry starts with a
        // newline.
        return if (googleBillingProductList.isEmpty()) "No product available" else googleBillingProductList.map {
            val productId = it.c
            val offer = it.firstOfferOf()
            val basePhase = offer?.findBasePhase()
            val basePhaseString = basePhase?.run {
                val billingPeriod = this.d
                "User will be charge every ${formatBillingPeriod(billingPeriod)} of ${this.a} for a duration of ${this.e} time (0 is infinite)"
            }
            val hasIntroOffer = offer?.run {
                InAppProductMapper.hasIntroOffer(it)
            }
            val discountPhase = offer?.findDiscountPhase()
            val discountPhaseString = discountPhase?.run {
                val billingPeriod = this.d
                "User will be charge every ${formatBillingPeriod(billingPeriod)} of ${this.a} for a duration of ${this.e} time"
            }
            // The current-offer line appears only when a discount phase exists.
            val currentOfferString = if (hasIntroOffer == true) "\n--- Current offer : $discountPhaseString" else ""

            "\n Google Store product : $productId name: ${it.f}, title: ${it.e}, description: ${it.g} \n--- Base pricing : $basePhaseString$currentOfferString"


        }.reduce { acc, s -> acc + s }
    }

    internal fun findGoogleProduct(product: CatalogProduct?): g_2? {
        // A null product also fails this check and is logged as null.
        if (!applicationProductsEnabled.contains(product)) {
            val logger = a_2.a
            logger.n("InAppSubscription")
            logger.a("veloraProduct ${product?.productId} is not enable for this app")
            return null
        }
        // Matches on product id, and the first match wins.
        return googleBillingProductList.find { pd ->
            pd.c == product?.productId
        }
    }

    internal fun findProductForPurchase(purchase: Purchase): g_2? {
        val products = productsForPurchase(purchase)
        if (products.isEmpty()) {
            val logger = a_2.a
            logger.n("InAppSubscription")
            val json = purchase.c
            logger.l(
                "No product found for this purchase: ${
                    json.optString(
                        "orderId"
                    ).takeIf { !it.isNullOrEmpty() }
                } - Products : ${purchase.a().reduce { acc, s -> "$acc,$s" }}"
            )
            return null
        }
        // Several matches are logged but not rejected; the first one, in store-product order, is
        // used.
        if (products.size > 1) {
            val logger = a_2.a
            logger.n("InAppSubscription")
            val json = purchase.c
            logger.l(
                "Too many product found for this purchase: ${
                    json.optString(
                        "orderId"
                    ).takeIf { !it.isNullOrEmpty() }
                } - Products : ${purchase.a().reduce { acc, s -> "$acc,$s" }}"
            )
        }
        return findGoogleProduct(products[0])
    }

    internal fun findMatchingProduct(product: CatalogProduct): g_2? {
        // Only 12 versus not-12 matters here. Any other frequency resolves to the first enabled
        // product whose frequency is not 12.
        return when (product.billingFrequency) {
            12 -> findGoogleProduct(
                applicationProductsEnabled.find { p -> p.billingFrequency == 12 }
            )


            else -> {
                findGoogleProduct(
                    applicationProductsEnabled.find { p -> p.billingFrequency != 12 }
                )

            }
        }
    }

    /**
     * Collects every enabled product whose id appears in the purchase. Repeats are not removed.
     */
    private fun productsForPurchase(purchase: Purchase) = ArrayList<CatalogProduct>().apply {
        purchase.a().forEach { productFromStore ->
            applicationProductsEnabled.forEach { enabledProduct ->
                if (productFromStore == enabledProduct.productId) {
                    add(enabledProduct)
                }
            }
        }
    }


}
