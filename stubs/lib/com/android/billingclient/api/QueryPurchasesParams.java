// Stand-in for Google Play Billing (com.android.billingclient:billing), a billing service not
// rebuilt here: see BillingClient.java.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    final String productType;

    private QueryPurchasesParams(String productType) { this.productType = productType; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) { this.productType = productType; return this; }

        public QueryPurchasesParams build() {
            if (productType == null) throw new IllegalArgumentException("Product type must be set");
            return new QueryPurchasesParams(productType);
        }
    }
}
