/*
 * Checks MainActivity's channel replies against the stub billing store. Before each test, the
 * store is reset to sell only PRODUCT and the activity is built. Every call the activity makes to
 * the Dart side is caught in dartGot, and initMiPay must reply true. Each test then calls methods
 * through Start.send and checks the reply, what reached dartGot and what is left in
 * BillingClient.owned.
 */
package com.belnenix.aichat;

import static com.belnenix.aichat.Start.send;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.xiaomi.billingclient.api.*;
import io.flutter.plugin.common.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PRODUCT = "{\"sku\":\"vip\",\"type\":\"inapp\",\"price\":\"9.90\"}";
    private final List<MethodCall> dartGot = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void startAndInitMiPay() {
        // The store's lists and flag are static and outlive a test, so a paid flag or a leftover
        // purchase would leak into the next test.
        BillingClient.owned.clear();
        BillingClient.paid = false;
        BillingClient.sold.clear();
        BillingClient.sold.add(new Gson().fromJson(PRODUCT, SkuDetails.class));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set after setup, on the messenger the activity's engine holds; the handler only records
        // calls and never answers.
        Start.messenger(activity).dartHandlers.put(Start.CHANNEL, (call, result) -> dartGot.add(call));
        assertEquals(true, send(activity, "initMiPay", null));
    }

    @Test
    public void querySkuDetailsSendsOnlyAProductOnSale() {
        // An sku not on sale still gets the method name back, but no product reaches Dart.
        assertEquals("querySkuDetails", send(activity, "querySkuDetails", "unknown"));
        assertTrue(dartGot.isEmpty());
        send(activity, "querySkuDetails", "vip");
        assertEquals("querySkuDetails", dartGot.get(0).method);
        assertTrue(dartGot.get(0).arguments.toString().matches(".*\"sku\":\"vip\".*\"price\":\"9.90\".*"));
    }

    @Test
    public void launchMiPaySendsAndConsumesOnlyAPaidPurchase() {
        // The sku argument carries the whole product JSON, not only its name.
        Map<String, Object> arguments = Map.of("sku", PRODUCT, "obfuscatedAccountId", "user");
        assertEquals("launchMiPay", send(activity, "launchMiPay", arguments));
        // With paid false the store answers code 1, so nothing is sent or owned.
        assertTrue(dartGot.isEmpty() && BillingClient.owned.isEmpty());
        BillingClient.paid = true;
        send(activity, "launchMiPay", arguments);
        assertEquals("miPaySuccess", dartGot.get(0).method);
        assertEquals(List.of("vip"), dartGot.get(0).argument("code"));
        assertEquals(Set.of("orderId", "purchaseToken", "code"), ((Map<?, ?>) dartGot.get(0).arguments).keySet());
        // The list is empty again although the paid flow added the purchase, so it was consumed.
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void queryHistorySendsAndConsumesEveryOwnedPurchase() {
        BillingClient.owned.add(new Purchase("order1", "token1", List.of("vip")));
        BillingClient.owned.add(new Purchase("order2", "token2", List.of("vip2")));
        send(activity, "queryHistory", null);
        // Index 1 holds the second purchase added, so Dart gets the purchases in the order owned
        // lists them.
        assertEquals("miPaySuccess", dartGot.get(1).method);
        assertEquals(Map.of("orderId", "order2", "purchaseToken", "token2", "code", List.of("vip2")), dartGot.get(1).arguments);
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void backDesktopMovesTheTaskBackAndOtherMethodsAreNotImplemented() {
        assertNull(send(activity, "backDesktop", null));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals("notImplemented", send(activity, "sendMessage", null));
    }
}
