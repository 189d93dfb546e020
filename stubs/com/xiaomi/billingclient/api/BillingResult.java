// Stand-in for Xiaomi's billing SDK: a response code (0 ok, 1 cancelled, else an error) and its message.
package com.xiaomi.billingclient.api;

public record BillingResult(int responseCode, String debugMessage) {
    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
