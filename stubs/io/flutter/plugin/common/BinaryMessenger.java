// Stand-in for the Flutter engine: it joins the platform and Dart sides by channel name, on the caller's thread.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    // The handler that each side set on a channel: the Dart side's calls go to the platform's, and back.
    public final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
    public final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
}
