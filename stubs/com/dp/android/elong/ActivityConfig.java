// Stand-in for the host app's screen registry (com.dp.android.elong.ActivityConfig): screens of other
// modules of the host, which are not part of this build.
package com.dp.android.elong;

public enum ActivityConfig {
    MyElongInvoiceAddressListActivity("com.velralio.android.myelong"),
    MyElongOrderListActivity("com.velralio.android.myelong");

    private final String packageName;

    ActivityConfig(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return name();
    }
}
