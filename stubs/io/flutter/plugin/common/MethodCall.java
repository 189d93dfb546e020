// Stand-in for the Flutter engine: a method name and its arguments.
package io.flutter.plugin.common;

import java.util.Map;

public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * Throws on null arguments, unlike Flutter, which returns null.
     */
    public <T> T argument(String key) {
        return (T) ((Map<String, Object>) arguments).get(key);
    }
}
