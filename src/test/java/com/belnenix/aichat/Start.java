/*
 * send finds the handler the activity set on CHANNEL in the stub messenger and calls it directly.
 * It needs setup to have registered that handler, or get returns null and the call throws. run
 * plays a script: product lines fill the store, and all other lines are sent as calls.
 */
package com.belnenix.aichat;

import com.google.gson.Gson;
import com.xiaomi.billingclient.api.BillingClient;
import com.xiaomi.billingclient.api.SkuDetails;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

// The start: it starts MainActivity as the host does and plays the Dart side with the lines of the file -Dcalls names.
@RunWith(RobolectricTestRunner.class)
public class Start {
    static final String CHANNEL = "com.belnenix.aichat/messageChannel";

    // Calls MainActivity as the Dart side does; gives back its reply.
    static Object send(MainActivity activity, String method, Object arguments) {
        // An array so the anonymous Result can write to it; the stubs answer on this thread, and a
        // handler that answers neither way leaves "no reply".
        Object[] reply = {"no reply"};
        messenger(activity).platformHandlers.get(CHANNEL).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) { reply[0] = result; }
            public void notImplemented() { reply[0] = "notImplemented"; }
        });
        return reply[0];
    }

    static BinaryMessenger messenger(MainActivity activity) {
        return activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger(activity).dartHandlers.put(CHANNEL, (call, result) -> System.out.println("Dart side got " + call.method + ": " + call.arguments));
        // Needs -Dcalls; without it getProperty gives null and Path.of throws.
        for (String line : Files.readAllLines(Path.of(System.getProperty("calls")))) {
            // Splits at the first space only, so querySkuDetails "vip" sends method
            // querySkuDetails with the string vip, and a bare name sends null.
            String[] parts = line.split(" ", 2);
            if (parts[0].equals("product")) {
                BillingClient.sold.add(new Gson().fromJson(parts[1], SkuDetails.class));
            } else {
                System.out.println(parts[0] + " replied: " + send(activity, parts[0], parts.length > 1 ? new Gson().fromJson(parts[1], Object.class) : null));
            }
        }
    }
}
