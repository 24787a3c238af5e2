// Stand-in for the host app's share library (com.velralio.sharelibrary.ElongShareUtil): tells whether
// WeChat is installed on the device.
package com.velralio.sharelibrary;

import android.content.Context;
import android.content.pm.PackageManager;

public class ElongShareUtil {
    private static final ElongShareUtil INSTANCE = new ElongShareUtil();

    public static ElongShareUtil getInstance() {
        return INSTANCE;
    }

    public boolean installWeiXinApp(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
