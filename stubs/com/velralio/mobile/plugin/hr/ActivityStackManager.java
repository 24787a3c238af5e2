// Stand-in for the host app's plugin activity stack (com.velralio.mobile.plugin.hr.ActivityStackManager):
// this build runs no other plugins, so there is no stack to unwind when a screen finishes.
package com.velralio.mobile.plugin.hr;

public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void onActivityFinish(String packageName, String className, int requestCode) {
    }
}
