// Stand-in for Google Play Billing (com.android.billingclient:billing), the members of both the
// 4.x API (synchronous queryPurchases, SkuDetails) and the 5+ API (ProductDetails) that the app
// calls; no single served version has both. Billing is a store service that is not rebuilt here:
// the client connects to a local store that sells nothing and holds no purchase, so every query
// answers unpaid and a purchase flow can't start. Only a test, in this package, may put products
// and purchases into the store (Store).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /** The local store's contents: empty unless a test fills them. */
    static final class Store {
        static final List<ProductDetails> products = new ArrayList<>();
        static final List<Purchase> purchases = new ArrayList<>();

        private Store() {}
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) { return new Builder(context); }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) { this.context = context; }

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public Builder enablePendingPurchases() { return this; }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) { return new BillingResult(code, message); }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready: call startConnection first.");
    }

    public boolean isReady() { return ready; }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void endConnection() { ready = false; }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            listener.onProductDetailsResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product asked : params.products) {
            for (ProductDetails product : Store.products) {
                if (product.getProductId().equals(asked.productId) && product.getProductType().equals(asked.productType)) found.add(product);
            }
        }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    private static List<Purchase> owned(String productType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : Store.purchases) {
            for (ProductDetails product : Store.products) {
                if (purchase.getProducts().contains(product.getProductId()) && product.getProductType().equals(productType)) {
                    found.add(purchase);
                    break;
                }
            }
        }
        return found;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            return;
        }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned(params.productType));
    }

    /** The 4.x API's synchronous query. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(disconnected(), null);
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned(skuType));
    }

    /** The 4.x API's product query: the local store sells through the product API only. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            listener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), new ArrayList<>());
    }

    /** There is no store screen to pay on: the flow fails, and the purchases listener hears it too. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult answer = ready
                ? result(BillingResponseCode.BILLING_UNAVAILABLE, "No store to pay on in this build.")
                : disconnected();
        purchasesUpdatedListener.onPurchasesUpdated(answer, null);
        return answer;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            listener.onAcknowledgePurchaseResponse(disconnected());
            return;
        }
        for (Purchase purchase : Store.purchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledge();
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
                return;
            }
        }
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token."));
    }
}
