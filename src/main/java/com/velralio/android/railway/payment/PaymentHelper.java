/*
 * Registers the payment module's settings and three app-side callbacks in PaymentConfig from one
 * static method, initPayment. Fixed settings are written first: the WeChat pay activity and key,
 * the debug and HTTPS flags, the channel, the server URL from AppConstants and the test-tool class
 * name. Then an analytics client, a log client and a user client are built as anonymous classes
 * and handed over. The log client forwards to the app's LogWriter, and the user client reads and
 * writes the User singleton on each call. The Context argument is not used.
 */
package com.velralio.android.railway.payment;

import android.content.Context;

import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.base.wxapi.WXPayEntryActivity;
import com.velralio.myelong.usermanager.User;
import com.velralio.payment.PaymentConfig;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.UserClientUtil;

public class PaymentHelper {
	/**
	 * 初始化支付所需要的各种回调接口，变量，配置
	 */
	public static void initPayment(Context context){

		//微信支付回调类路径
		PaymentConfig.setWxPayActivity(WXPayEntryActivity.class);
		//内嵌网页版支付调试使用
		PaymentConfig.setDebugHttpActivity(null);
		//是否是调试模式
		PaymentConfig.setDebugOn(true);
		//微信支付的APPKey
		PaymentConfig.setWxAppKey("YOUR_WX_APP_ID");
		//改应用是否允许微信支付
		PaymentConfig.setWxUseable(true);
		//支付功能是否使用https访问支付服务
		PaymentConfig.useHttpsForPayment(true);
		PaymentConfig.setPaymentChannel(9103);
		//支付所访问的服务器的地址
		PaymentConfig.setAPIUrl(AppConstants.SERVER_URL);
		//设置是否使用  支付测试core
		PaymentConfig.setAutoTestOn(false);
		//支付测试core所在的类的类路径
		PaymentConfig.setMvtToolClassName("com.velralio.android.railway.base.MVTTools");

		//countly 的回调接口
		PaymentCountlyUtils.CountlyClient cclient = new PaymentCountlyUtils.CountlyClient() {
			/**
			 * 页面事件
			 */
			@Override
			public void UserClientPageOpen(String title, String url) {

			}

			/**
			 * 点击事件
			 */
			@Override
			public void UserClientSpotClick(String pageclickcode, String clicktype) {

			}

			/**
			 * 事件，统计用
			 */
			@Override
			public void UserClientPageInfo(String page, String action, Object obj) {

			}

			/**
			 * 事件，统计用
			 */
			@Override
			public void UserClientPageInfo(String page, String action) {

			}
		};
		// All four analytics callbacks have empty bodies, so page, click and info events reported
		// through this client are dropped.
		PaymentConfig.setCountlyUtil(cclient);

		//log client 的回调接口
		PaymentLogWriter.LogWriterClient lclient = new PaymentLogWriter.LogWriterClient() {
			/**
			 * crash日志，发送到服务器
			 * @param e
			 * @param ErrorTag
			 */
			@Override
			public void sendCrashLogToServer(Exception e, int ErrorTag) {
				// Both log callbacks pass their arguments straight through to the app's own
				// LogWriter, with no filtering.
				LogWriter.sendCrashLogToServer(e, ErrorTag);
			}

			/**
			 * 记录异常日志
			 */
			@Override
			public void logException(String str1, String str2, Exception e) {
				LogWriter.logException(str1, str2,e);
			}
		};
		PaymentConfig.setLogWriter(lclient);
		//用户相关类的实现接口（使用用户单例直接调用）
		UserClientUtil.UserClient uclient = new  UserClientUtil.UserClient() {

			/**
			 * 账户是否已经登录
			 * @return
			 */
			@Override
			public boolean isLogin() {
				// Each user callback calls User.getInstance() at the moment it is asked, so the
				// payment module sees the current login and session state rather than values
				// captured when initPayment ran.
				return User.getInstance().isLogin();
			}

			/**
			 * 现金账户是否已经设有密码
			 * @return
			 */
			@Override
			public boolean isHasSetPwdForCashAccount() {
				return User.getInstance().isHasSetPwdForCashAccount();
			}

			/**
			 * 不使用
			 */
			@Override
			public String getProxy() {
				// No proxy is supplied; callers receive null.
				return null;
			}

			/**
			 * 获取连接服务器的sessiontoken
			 */
			@Override
			public String getSessionToken() {
				return User.getInstance().getSessionToken();
			}

			/**
			 * 获取当前账户的密码
			 */
			@Override
			public String getPassword() {
				return User.getInstance().getPassword();
			}

			/**
			 * 获取现金账号id
			 */
			@Override
			public long getCardNo() {
				return User.getInstance().getCardNo();
			}

			/**
			 * 设置用户现金账户是否有密码了
			 */
			@Override
			public void setHasSetPwdForCashAccount(boolean state) {
				// Writes the payment module's new cash-account password state back into the User
				// singleton.
				User.getInstance().setHasSetPwdForCashAccount(state);
			}
		};
		PaymentConfig.setUserClient(uclient);
	}
}
