// Stand-in for Xiaomi's billing SDK: a store in memory. It answers unpaid unless a test's own call sets paid.
package com.xiaomi.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    // What the store sells, what its buyer owns, and whether a purchase gets paid.
    public static final List<SkuDetails> sold = new ArrayList<>();
    public static final List<Purchase> owned = new ArrayList<>();
    public static boolean paid;
    private static final BillingResult OK = new BillingResult(0, "ok");

    private PurchasesUpdatedListener purchasesUpdatedListener;

    // The client is its own builder.
    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
        return this;
    }

    public BillingClient build() {
        return this;
    }

    /**
     * Reports a working connection at once; the real client binds to the store service first.
     */
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(OK, sold.stream()
                .filter(details -> params.type.equals(details.type) && params.skus.contains(details.sku)).toList());
    }

    /**
     * Opens no payment screen, unlike the real SDK, which shows the store's checkout and reports
     * later; here the listener gets the result at once, decided by sold and paid.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.sku;
        if (sold.stream().noneMatch(details -> details.sku.equals(sku))) {
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(4, "item unavailable: " + sku), List.of());
        } else if (!paid) {
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(1, "user canceled"), List.of());
        } else {
            Purchase purchase = new Purchase(UUID.randomUUID().toString(), UUID.randomUUID().toString(), List.of(sku));
            owned.add(purchase);
            purchasesUpdatedListener.onPurchasesUpdated(OK, List.of(purchase));
        }
    }

    public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(OK, new ArrayList<>(owned));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
        listener.onConsumeResponse(consumed ? OK : new BillingResult(8, "item not owned"), purchaseToken);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
    }

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
    }
}
