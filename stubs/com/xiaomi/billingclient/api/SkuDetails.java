// Stand-in for Xiaomi's billing SDK: a product that the store sells.
package com.xiaomi.billingclient.api;

public class SkuDetails {
    String sku;
    String type;
    String price;
    String originalPrice;

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}
