// Stand-in for Xiaomi's billing SDK: the product to buy. The params are their own builder.
package com.xiaomi.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;

    public static BillingFlowParams newBuilder() {
        return new BillingFlowParams();
    }

    public BillingFlowParams setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        return this;
    }

    // The stand-in store keeps no accounts.
    public BillingFlowParams setObfuscatedAccountId(String obfuscatedAccountId) {
        return this;
    }

    public BillingFlowParams build() {
        return this;
    }
}
