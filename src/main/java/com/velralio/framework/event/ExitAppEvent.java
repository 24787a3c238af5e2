/*
 * Closes the given Activity, calling finish only when it isn't already finishing.
 */
package com.velralio.framework.event;

import android.app.Activity;

/**
 * 
 * 类描述：退出应用时结束当前界面的事件
 */
public class ExitAppEvent extends BaseEvent {


	public void exit(Activity activity) {
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

}
