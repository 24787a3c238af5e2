// Stand-in for the host's analytics client (com.velralio.mobile.countly.ElongCountly): there is no
// analytics service here, so events are accepted and dropped.
package com.velralio.mobile.countly;

import java.util.Map;

public class ElongCountly {
    public static void recordShowEvent(Map<String, Object> event) {
    }

    public static void recordClickEvent(Map<String, Object> event) {
    }

    public static void recordEvent(String key, Map<String, Object> event, int count) {
    }
}
