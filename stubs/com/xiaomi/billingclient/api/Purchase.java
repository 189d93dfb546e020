// Stand-in for Xiaomi's billing SDK: a purchase that its buyer owns until it is consumed.
package com.xiaomi.billingclient.api;

import java.util.List;

public record Purchase(String orderId, String purchaseToken, List<String> skus) {
    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getSkus() {
        return skus;
    }
}
