// Stand-in for the Flutter engine: a channel between the platform side and the Dart side.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.platformHandlers.put(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.dartHandlers.get(name).onMethodCall(new MethodCall(method, arguments), null);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Flutter's Result also has error; this stub has only these two.
     */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
