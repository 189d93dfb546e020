/*
 * Connects a Flutter UI to an in-app billing client over one method channel. Dart must call
 * initMiPay first, which builds the client and starts its connection. Every later billing method
 * uses the billingClient field that call sets. Product details, completed purchases and purchase
 * history go back to Dart through invokeMethod on the same channel, as "querySkuDetails" and
 * "miPaySuccess" calls. After a purchase is reported, its token is consumed so the product can be
 * bought again.
 */
package com.belnenix.aichat;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.xiaomi.billingclient.api.BillingClient;
import com.xiaomi.billingclient.api.BillingClientStateListener;
import com.xiaomi.billingclient.api.BillingFlowParams;
import com.xiaomi.billingclient.api.BillingResult;
import com.xiaomi.billingclient.api.ConsumeResponseListener;
import com.xiaomi.billingclient.api.Purchase;
import com.xiaomi.billingclient.api.PurchasesUpdatedListener;
import com.xiaomi.billingclient.api.SkuDetails;
import com.xiaomi.billingclient.api.SkuDetailsParams;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends FlutterActivity {
    /**
     * Set in configureFlutterEngine and used by each billing callback to push results back to
     * Dart.
     */
    private MethodChannel methodChannel;
    /**
     * Stays null until initMiPay runs initSdk, and the query, launch and consume methods
     * dereference it directly.
     */
    private BillingClient billingClient;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // 创建与Flutter通信的渠道。
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.belnenix.aichat/messageChannel");
        // 处理接收Flutter数据的逻辑。
        methodChannel.setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "initMiPay":
                    initSdk();
                    // Replies true as soon as the connection is requested, before
                    // onBillingSetupFinished reports whether setup worked.
                    result.success(true);
                    break;
                case "queryHistory":
                    queryHistory();
                    break;
                case "querySkuDetails":
                    // The argument is one product id string, not a map.
                    querySkuDetails((String) call.arguments);
                    result.success("querySkuDetails");
                    break;
                case "launchMiPay":
                    Log.d("miPayTAG", "启动支付的值为: " + call.argument("sku"));
                    String data = call.argument("sku");
                    // The "sku" argument is expected to be the JSON that querySkuDetails sent to
                    // Dart, so Gson rebuilds the same SkuDetails shape before checkout starts.
                    launchBillingFlow(new Gson().fromJson(data,SkuDetails.class), call.argument("obfuscatedAccountId"));
                    result.success("launchMiPay");
                    break;
                case "backDesktop":
                    // Passing false moves the task to the background even when this activity is
                    // not the task root, without finishing the activity.
                    moveTaskToBack(false);
                    result.success(null);
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        });
    }

    /**
     * The purchase listener is attached before connecting, so results of launchBillingFlow reach
     * onPurchasesUpdated. Calling initMiPay again replaces the client with a new one.
     */
    private void initSdk(){
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .build();
        billingClient.startConnection(billingClientStateListener);
    }

    /**
     * Only logs the setup outcome, with 0 taken as ready. Nothing is sent to Dart, and a
     * disconnect is not retried here.
     */
    private final BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
            Log.d("miPayTAG", "Service.code : " + responseCode);
            if (responseCode == 0) {
                // The billing client is ready.
                Log.d("miPayTAG", "on bind success." + Thread.currentThread().getName());
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            Log.d("miPayTAG", "onBillingServiceDisconnected");
        }
    };

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            Log.d("miPayTAG", "currentThread.name = " + Thread.currentThread().getName());
            Log.d("miPayTAG", "onPurchasesUpdated.code = " + responseCode);
            // 10 is logged as the checkout opening, 0 as a completed payment and 1 as a
            // cancellation. Any other code logs only the debug message.
            if (responseCode == 10) {
                Log.d("miPayTAG", "收银台启动");
            } else if (responseCode == 0) {
                // 支付成功
                Log.d("miPayTAG", "支付成功");

                // Only the first purchase in the list is reported and consumed. "code" carries
                // that purchase's SKU list.
                HashMap<String, Object> data = new HashMap<>();
                data.put("orderId", purchases.get(0).getOrderId());
                data.put("purchaseToken", purchases.get(0).getPurchaseToken());
                data.put("code", purchases.get(0).getSkus());

                methodChannel.invokeMethod("miPaySuccess", data);

                // Consume errors are swallowed so the success already sent to Dart stands.
                try {
                    onConsumePurchase(purchases.get(0).getPurchaseToken());
                } catch (Exception e) {
                    // do nothing
                }
            } else if (responseCode == 1) {
                Log.d("miPayTAG", "支付取消");
            } else {
                Log.d("miPayTAG", billingResult.getDebugMessage());
                // 支付失败
            }
        }
    };

    // 查询商品
    private void querySkuDetails(String sku) {
        Log.d("miPayTAG", "querySkuDetails");
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Asks for one-time ("inapp") products only, with one id per call.
        params.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    if (billingResult.getResponseCode() == 0) {
                        // A code of 0 with an empty list sends nothing to Dart, so an unknown id
                        // produces no querySkuDetails callback at all.
                        if(skuDetailsList.size()>0){
                            String data = new Gson().toJson(skuDetailsList.get(0));
                            methodChannel.invokeMethod("querySkuDetails",data);
                            Log.d("miPayTAG", "查询商品成功：" + skuDetailsList.get(0).getPrice() + "," + skuDetailsList.get(0).getOriginalPrice());
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "SKU query failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 查询商品历史订单
    public void queryHistory() {
        // Each returned purchase is sent as "miPaySuccess" with the same keys as a live purchase,
        // then consumed. Dart therefore receives history entries exactly like new payments and
        // should handle repeats, for example by orderId.
        billingClient.queryPurchasesAsync("inapp", (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == 0) {
                for(int i=0;i<purchases.size();i++){
                    Log.d("miPayTAG", "queryHistory.code = " + purchases.get(i).getOrderId());

                    HashMap<String, Object> data = new HashMap<>();
                    data.put("orderId", purchases.get(i).getOrderId());
                    data.put("purchaseToken", purchases.get(i).getPurchaseToken());
                    data.put("code", purchases.get(i).getSkus());
                    methodChannel.invokeMethod("miPaySuccess", data);

                    try {
                        // 调用消耗商品方法,该方法为异步方法，在回调中判断返回CODE是否为0，来确定是否消费成功。
                        onConsumePurchase(purchases.get(i).getPurchaseToken());
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
        });
    }

    // 启动支付
    private void launchBillingFlow(SkuDetails data, String obfuscatedAccountId) {
        Log.d("miPayTAG", "obfuscatedAccountId的值为: "+ obfuscatedAccountId);
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(data)
                .setObfuscatedAccountId(obfuscatedAccountId)
                .build();
        // Opens checkout for the rebuilt product. The outcome is delivered to
        // purchasesUpdatedListener, not returned here.
        billingClient.launchBillingFlow(MainActivity.this, params);
    }

    // 商品确认
    private void onConsumePurchase(String purchaseToken) {
        // Only logs the outcome, and a failed consume is not retried. The product stays owned
        // until a later queryHistory consumes it again.
        ConsumeResponseListener listener = (billingResult, token) -> {
            if (billingResult.getResponseCode() == 0) {
                Log.d("miPayTAG", "确认成功，您可再次发起购买");
            } else {
                Log.d("miPayTAG", billingResult.getDebugMessage());
            }
        };
        // 调用消耗商品方法,该方法为异步方法，在回调中判断返回CODE是否为0，来确定是否消费成功。
        billingClient.consumeAsync(purchaseToken, listener);
    }

    // 查询已购商品
    private void queryPurchases() {
        // Logs the query outcome only. The purchases list is not read and nothing is sent to Dart.
        billingClient.queryPurchasesAsync("inapp", (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == 0) {
                Log.d("miPayTAG", "查询成功");
            } else {
                Log.d("miPayTAG", billingResult.getDebugMessage());
            }
        });
    }
}
