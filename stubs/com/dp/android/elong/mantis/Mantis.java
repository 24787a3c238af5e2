// Stand-in for the host app's plugin loader (com.dp.android.elong.mantis.Mantis): builds the Intent for a
// screen of another module of the host. Those modules are not part of this build, except for the host's order
// list: this module's own order list stands for it, so that the orders are reached.
package com.dp.android.elong.mantis;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Mantis {
    private static final String HOST_ORDER_LIST = "com.velralio.android.myelong.MyElongOrderListActivity";
    private static final String OWN_ORDER_LIST =
            "com.velralio.android.railway.activity.myelong.MyElongRailwayOrderListActivity";

    /** name is the screen's class name, either full or relative to the module's package. */
    public static Intent getPluginIntent(Context context, String packageName, String name)
            throws PackageManager.NameNotFoundException {
        String className = name.indexOf('.') < 0 ? packageName + "." + name : name;
        if (HOST_ORDER_LIST.equals(className)) {
            return new Intent().setClassName(context, OWN_ORDER_LIST);
        }
        return new Intent().setClassName(packageName, className);
    }

    public static Intent getPluginMainIntent(Context context, String packageName, String name)
            throws PackageManager.NameNotFoundException {
        return getPluginIntent(context, packageName, name);
    }
}
