// Stand-in for Google Play Billing (com.android.billingclient:billing), a billing service not
// rebuilt here: see BillingClient.java.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product of the old (4.x) API, read from the store's JSON as in the real library. */
public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() { return json.optString("productId"); }

    public String getType() { return json.optString("type"); }

    public String getOriginalJson() { return originalJson; }
}
