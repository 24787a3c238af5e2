// Stand-in for the host's analytics and A/B-test (MVT) client (com.velralio.countly.MVTUtils): there is no
// analytics service here, so events are accepted and dropped and no test configuration is ever loaded.
package com.velralio.countly;

import com.velralio.countly.bean.Event;
import com.velralio.countly.bean.InfoEvent;
import com.velralio.countly.net.MvtConfigResp;

import java.util.Collections;
import java.util.List;

public class MVTUtils {
    private static final MVTUtils CONFIG = new MVTUtils();

    public static void recordShowEvent(Event event) {
    }

    public static void recordClickEvent(Event event) {
    }

    public static void recordInfoEvent(InfoEvent event) {
    }

    public static MVTUtils getConfig() {
        return CONFIG;
    }

    /** The loaded configuration: none. */
    public MvtConfigResp getmMvtList() {
        return null;
    }

    public static String getMvtValue(String varName) {
        return null;
    }

    public static List<MvtConfigResp.MvtConfigItem> getMvtVarList(String expId) {
        return Collections.emptyList();
    }
}
