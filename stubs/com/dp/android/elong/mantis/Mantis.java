// Stand-in for the host app's plugin loader (com.dp.android.elong.mantis.Mantis): builds the Intent for a
// screen of another module of the host. Those modules are not part of this build.
package com.dp.android.elong.mantis;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Mantis {
    /** name is the screen's class name, either full or relative to the module's package. */
    public static Intent getPluginIntent(Context context, String packageName, String name)
            throws PackageManager.NameNotFoundException {
        return new Intent().setClassName(packageName, name.indexOf('.') < 0 ? packageName + "." + name : name);
    }

    public static Intent getPluginMainIntent(Context context, String packageName, String name)
            throws PackageManager.NameNotFoundException {
        return getPluginIntent(context, packageName, name);
    }
}
