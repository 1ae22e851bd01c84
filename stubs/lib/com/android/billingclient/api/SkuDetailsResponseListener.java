// Stand-in for Google Play Billing (com.android.billingclient:billing), a billing service not
// rebuilt here: see BillingClient.java.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
