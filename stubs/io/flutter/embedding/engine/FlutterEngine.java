// Stand-in for the Flutter engine: no Dart VM runs, its DartExecutor only joins the platform and Dart sides.
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public static class DartExecutor extends BinaryMessenger {
        public BinaryMessenger getBinaryMessenger() {
            return this;
        }
    }
}
