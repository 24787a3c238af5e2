// Stand-in for the host's A/B-test (MVT) configuration answer (com.velralio.countly.net.MvtConfigResp).
package com.velralio.countly.net;

import java.util.List;

public class MvtConfigResp {
    public List<MvtConfigItem> mvtConfig;

    public static class MvtConfigItem {
    }
}
