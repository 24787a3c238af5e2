/*
 * Declares private and protected object fields, message-code constants, a public action string and
 * empty methods with different parameter lists and access levels.
 */
package com.velralio.framework.codestyle;

/**
 * 类注释:代码风格示例类
 */
public class SampleCode {

	private Object mObject1;
	
	private Object mObject2;
	
	private Object mObject3;

	private Object mObject4;
	
	protected Object mObject0;
	
	/**
	 * Authentication message codes: none is 0, success is 1, failed is 2.
	 */
	private static final int MSG_AUTH_SUCCESS = 1;
	
	private static final int MSG_AUTH_FAILED = 2;
	
	private static final int MSG_AUTH_NONE = 0;
	
	public static final String ACTION_MAIN = "android.intent.action.MAIN";
	
	public void doSomething(int index, float price, String hotelId) {
	}

	private void doSomethingInternal(int index, float price) {
	}
	
    protected void doSomething() {
    }
}
