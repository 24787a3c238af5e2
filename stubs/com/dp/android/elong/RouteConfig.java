// Stand-in for the host app's routes (com.dp.android.elong.RouteConfig): screens of other modules of
// the host, which are not part of this build.
package com.dp.android.elong;

public enum RouteConfig {
    BUSMainFragmentActivity("com.velralio.android.bus"),
    FlightsSearchActivity("com.velralio.android.flight"),
    OnlineChatingActivity("com.velralio.android.onlineservice");

    private final String packageName;

    RouteConfig(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAction() {
        return name();
    }
}
