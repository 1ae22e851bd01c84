// Stand-in for Google Play Billing (com.android.billingclient:billing), a billing service not
// rebuilt here: see BillingClient.java.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
    final List<String> skus;
    final String skuType;

    private SkuDetailsParams(List<String> skus, String skuType) {
        this.skus = skus;
        this.skuType = skuType;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<String> skus;
        private String skuType;

        public Builder setSkusList(List<String> skus) { this.skus = new ArrayList<>(skus); return this; }

        public Builder setType(String skuType) { this.skuType = skuType; return this; }

        public SkuDetailsParams build() {
            if (skus == null || skuType == null) throw new IllegalArgumentException("SKU list and type must be set");
            return new SkuDetailsParams(skus, skuType);
        }
    }
}
