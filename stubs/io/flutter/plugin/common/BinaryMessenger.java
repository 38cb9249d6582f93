// Stand-in for the Flutter engine's messenger: it keeps each channel's handler under the channel's
// name, so that the host reaches the handler that a plugin set.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    /**
     * The real BinaryMessenger is an interface.
     */
    public final Map<String, Object> handlers = new HashMap<>();
}
