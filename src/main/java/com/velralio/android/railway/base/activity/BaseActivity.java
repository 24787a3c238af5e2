/*
 * Base screen for the railway pages. onCreate fills a shared Bundle from saved state or the
 * launching Intent, calls the subclass's initContentView and wires the common header buttons, and
 * onPostCreate then starts requestServerData. The Back key, the header back button and an
 * ExitEvent all end in finish, which reports the activity to the stack manager and sets
 * m_isFinishing so that isAlive turns false. Server replies arrive as fastjson objects, and three
 * checkers sort them into transport error, session timeout, verify-code request or plain error,
 * then react with a toast, a dialog or a login screen. Touch dispatch hides the soft keyboard when
 * a press lands outside the focused EditText.
 */
package com.velralio.android.railway.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.ActivityCrashHandler;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwayBaseActivity;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.event.ExitEvent;
import com.velralio.android.railway.interfaces.OnNetworkErrorListener;
import com.velralio.android.railway.utils.Debug;
import com.velralio.android.railway.utils.ElongValidator;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.mobile.plugin.hr.ActivityStackManager;
import com.velralio.myelong.usermanager.User;

import de.greenrobot.event.EventBus;

import java.util.Vector;

/**
 * 所有页面基类
 */
public abstract class BaseActivity extends RailwayBaseActivity implements View.OnClickListener, OnNetworkErrorListener {

	public static final String TAG = "BaseActivity";
	/** 无返回按钮 **/
	public static final int FLAG_NO_BACK = 0x00000001;
	/** 无标题 **/
	public static final int FLAG_NO_TITLE = 0x00000002;
	/** 无自定义Header顶栏 **/
	public static final int FLAG_NO_HEADER = 0x00000004;
	/** 禁用加载窗 **/
	public static final int FLAG_NO_PROGRESS = 0x00000008;
	/**
	 * 禁用全屏（onCreate前调用有效）
	 */
	public static final int FLAG_DISABLE_FULLSCREEN = 0x00000010;
	/**
	 * 使能刷新菜单
	 */
	public static final int FLAG_ENABLE_REFRESHMENU = 0x00000020;
	/**
	 * 禁用图片过滤器，不支持动态调用
	 */
	public static final int FLAG_DISABLE_DOWNLOADIMAGE_FILTER = 0x00000040;
	/**
	 * 禁用Activity缓存（不支持动态调用）
	 */
	public static final int FLAG_DISABLE_ACTIVITY_CACHE = 0x00000080;
	/** 从网络刷新数据 **/
	public static final int FLAG_CACHE_REFRESHDATA = 0x00000100;

	/** 菜单和内容的空白间距 **/
	public static final int OPTIONSMENU_MARGIN = 0;

	/** 人民币符号 **/
	public static final String RMB = "\uffe5";
	/** 人民币的标识 **/
	public static final String CURRENCY_RMB = "RMB";
	/** 港币的符号 **/
	public static final String PRICESYMBOL_HKD = "HK$";
	/** 港币的标识 **/
	public static final String CURRENCY_HKD = "HKD";

	/** 系统崩溃 **/
	public static final int EXCEPTION_TYPE_CRASH = 0x01;

	/** 非正常退出 **/
	public static final int EXCEPTION_TYPE_NORMAL = 0x00;

	/**
	 * 需要验证码错误码
	 */
	public static final String ERROR_CODE_NEED_VERIFYCODE = "turtle_1000";

	/**
	 * session超时错误码
	 */
	public static final String ERROR_CODE_SESSION_TIMEOUT = "session_1001";

	/**
	 * Request code that loginForSessionTimeout passes to startActivityForResult when it opens the
	 * login screen.
	 */
	public static final int ACTIVITY_REFRESH_SESSION = 1000;

	/**
	 * session timeout 首次
	 */
	private boolean isSessionTimeoutFirstTime = true;

	/**
	 * Number dialed by the header call button and by the negative button of the retry dialog in
	 * checkNetworkResponse.
	 */
	public String m_serviceTelNumber = "4006661166";

	/** 页面是否正在结束 **/
	protected boolean m_isFinishing;

	/**
	 * 最后一次刷新按钮对应一组View
	 */
	protected Vector<View> m_refreshBlockViews;

	/**
	 * 序列化时候保存所有值的变量
	 */
	protected Bundle myBundle;

	protected boolean m_refreshFinished;

	/**
	 * 无需刷新
	 */
	protected boolean m_noneedRefresh = false;

	/**
	 * Sp value.
	 */
	private SharedPreferences prefrences;

	public SharedPreferences getPrefrences() {
		// Fetched once and cached, so later calls return the same preferences instance.
		if (prefrences == null) {
			prefrences = PreferenceManager.getDefaultSharedPreferences(this);
		}
		return prefrences;
	}

	/**
	 * 可以保存Activity通用信息的Bundle（序列化）
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLocalData must run before initContentView because it calls requestWindowFeature,
		// which Android rejects once content has been set; it also fills myBundle for subclasses.
		initLocalData(savedInstanceState);
		long temptime = getIntent().getLongExtra("mcurrentTimeMillis", 0L);
		// Only a positive timing value from the Intent replaces the field; a missing or zero extra
		// leaves it unchanged.
		if (temptime > 0) {
			mcurrentTimeMillis = temptime;
		}
		// 初始化UI界面
		initContentView();
		// 绑定界面的View
		initViewByLocalData();
	}

	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onPostCreate runs after onCreate and onStart, so the subclass's views already exist when
		// requestServerData starts.
		requestServerData();
	}

	/**
	 * 绑定界面数据
	 */
	protected void initViewByLocalData() {
		// Each header view is optional; layouts without it are skipped by the null checks, and
		// clicks on those present are handled in onClick.
		View backView = findViewById(R.id.common_head_back);
		if (backView != null) {
			backView.setOnClickListener(this);
		}
		backView = findViewById(R.id.common_head_home);
		if (backView != null) {
			backView.setOnClickListener(this);
		}
		backView = findViewById(R.id.common_head_call);
		if (backView != null) {
			backView.setOnClickListener(this);
		}
	}

	/**
	 * 加载界面数据，数据提交到服务器端
	 */
	protected void requestServerData() {
	}

	/**
	 * 加载初始化界面数据
	 * 
	 * @param savedInstanceState
	 */
	protected void initLocalData(Bundle savedInstanceState) {
		// Saved state wins over Intent extras, so a recreated activity sees what
		// onSaveInstanceState stored; with neither, an empty Bundle keeps myBundle non-null.
		myBundle = (savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
		if (myBundle == null) {
			myBundle = new Bundle();
		}

		// Copying restored values back into the Intent lets code that reads getIntent() extras see
		// the same data after recreation.
		if (myBundle.size() > 0) {
			getIntent().putExtras(myBundle);
		}

		prefrences = getPrefrences();
		m_isFinishing = false;
		m_refreshFinished = false;
		m_isFinishing = false;

		ElongValidator.setSpecialCharacters(this);

		// Has to happen before initContentView sets the layout, or the window rejects the feature
		// request.
		requestWindowFeature(1);

		ActivityCrashHandler.getInstance().init(this);
	}

	/**
	 * 设置界面内容
	 */
	protected abstract void initContentView();

	/**
	 * Back is consumed and routed through back(), so a subclass that overrides back also controls
	 * the hardware key; other keys keep default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDone = false;
		Debug.u("BaseActivity", "BaseActivity onKeyDown()");
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				back();
				isDone = true;
				break;
			default:
				isDone = super.onKeyDown(keyCode, event);
				break;

		}
		return isDone;
	}

	/**
	 * 回退操作，需要特殊处理的Activity可以重载此方法
	 */
	public void back() {

		finish();
	}

	@Override
	public void finish() {
		// preFinish runs first, so the stack manager is notified whether finish comes from back(),
		// an ExitEvent or a subclass.
		preFinish();
		m_isFinishing = true;
		super.finish();
	}

	protected void onResume() {
		super.onResume();
		Utils.hidenputKeyboard(this, getWindow().getDecorView());
	};

	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	};

	protected void preFinish() {
		// Reports the name of the runtime class's direct superclass, not of the class itself; for
		// a screen extending BaseVolleyActivity the reported name is BaseVolleyActivity's.
		String className = this.getClass().getSuperclass().getName();
		String packname = "com.velralio.android.railway";

		ActivityStackManager.getInstance().onActivityFinish(packname, className, 9527);
	}

	/**
	 * 刷新前调用，返回false不刷新，返回true刷新
	 * 
	 * @return
	 */
	protected boolean preRefresh(Object data) {
		return true;
	}

	/**
	 * 用于设置界面标题
	 * 
	 * @param titleid
	 */
	public void setHeader(int titleid) {
		// Passing -1 instead of a resource id clears the title text.
		if (titleid == -1) {
			setHeader(null);
		} else {
			setHeader(getString(titleid));
		}
	}

	protected void setHeader(String title) {
		// The layout must contain common_head_title; otherwise findViewById returns null and
		// setText throws NullPointerException.
		TextView headerTitleView = (TextView) findViewById(R.id.common_head_title);
		headerTitleView.setText(title);
	}

	protected String getHeader() {
		TextView headerTitleView = (TextView) findViewById(R.id.common_head_title);
		return headerTitleView.getText().toString().trim();
	}

	protected void setConfirmButton(int id) {
		// Passing -1 instead of a resource id hides the confirm button.
		if (id == -1) {
			setConfirmButton(null);
		} else {
			setConfirmButton(getString(id));
		}
	}

	protected void setConfirmButton(String title) {
		TextView confirmButton = (TextView) findViewById(R.id.common_head_ok);
		// A null title hides the button and also removes its click listener; any non-null string,
		// even an empty one, shows it and routes clicks to onClick.
		boolean isnull = title == null;
		confirmButton.setOnClickListener((isnull ? null : this));
		confirmButton.setVisibility((isnull ? View.GONE : View.VISIBLE));
		if (!isnull) {
			confirmButton.setText(title);
		}
	}

	/**
	 * 做本地的处理
	 * 
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.common_head_back:
			back();
			break;
		case R.id.common_head_home:
			// Marked finishing at once so isAlive turns false before the sticky ExitEvent reaches
			// the open activities.
			m_isFinishing = true;
			back2HomeActivity();
			break;
		case R.id.common_head_call:
			// Dial failures are logged, not thrown, so a tap on the call button cannot end the
			// screen with an exception.
			try {
				Utils.callServerPhone(this, m_serviceTelNumber);
			} catch (Exception e) {
				LogWriter.logException(TAG, -2, e);
			}
			break;
		default:
			break;
		}
	}

	public void back2HomeActivity() {
		// A sticky post is also delivered to subscribers that register after it; onEvent then
		// finishes each subscribed activity.
		EventBus.getDefault().postSticky(new ExitEvent(Build.VERSION.SDK_INT));
	}

	public void onEvent(ExitEvent event) {
		finish();
	}

	/**
	 * 判断网络请求的结果是否正常
	 * 
	 * @return true 网络请求正常, false 网络请求异常
	 */
	public boolean checkNetworkResponse(Object ret, Object... args) {
		// args[0] is an optional OnNetworkErrorListener; when present, args[1] must be the
		// ElongRequest, or the cast or index throws. Returns true only for a non-null reply
		// without jsonHelperError whose IsError is false.
		boolean isSuccess = true;

		final JSONObject json = (JSONObject) ret;
		final OnNetworkErrorListener listener = ((args != null && args.length > 0) ? (OnNetworkErrorListener) args[0] : null);

		if (json != null) {
			// jsonHelperError marks a transport failure: code 0, 1 or 2 picks the network, server
			// or unknown message, and any other code keeps network_error; e.g. code 1 with no
			// listener toasts server_error.
			boolean isloseResult = json.getBooleanValue("jsonHelperError");
			if (isloseResult) {
				int errId = R.string.network_error;
				final int err = json.getIntValue("jsonHelperErrorCode");
				switch (err) {
				case 0:
					errId = R.string.network_error;
					break;
				case 1:
					errId = R.string.server_error;
					break;
				case 2:
					errId = R.string.unknown_error;
					break;
				default:
					break;
				}
				if (listener != null) {
					final ElongRequest request = (ElongRequest) args[1];
					// Train refresh requests get a one-button info dialog; other requests get a
					// confirm dialog whose negative button dials the service number. Only the
					// positive button calls the listener back with the reply and request.
					if(request.getRequestOption().getHusky() == RailwayHusky.JSONTASK_REFRESH_TRAIN){
						DialogUtils.showInfo(BaseActivity.this, null, getString(R.string.go_on_dial_message),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if(which == DialogInterface.BUTTON_POSITIVE){
											listener.onNetWorkError(ret, request);
										
										}
									}
								});
					}else{

						DialogUtils.showConfirmDialog(BaseActivity.this, null, getString(R.string.go_on_dial_message),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if(which == DialogInterface.BUTTON_POSITIVE){
											listener.onNetWorkError(ret, request);
										}
										if(which == DialogInterface.BUTTON_NEGATIVE) {
											try {
												Utils.callServerPhone(BaseActivity.this, m_serviceTelNumber);
											} catch (Exception e) {
												LogWriter.logException(TAG, -2, e);
											}
										}
									}
								}, 2);
					}
				} else {
					// errId reaches only this toast; both listener dialogs show go_on_dial_message
					// instead.
					ToastUtils.showToast(BaseActivity.this, getResources().getString(errId), true);
				}
				isSuccess = false;
			} else {
				// A missing IsError reads as false, so the reply counts as a success.
				isSuccess = !json.getBooleanValue("IsError");

				if (!isSuccess) {
					// Order matters: a first session timeout opens login; later timeouts match
					// isNoLoginForSessionTimeout and show nothing, yet still return false; then
					// verify-code requests; then the plain message.
					if (isLoginForSessionTimeout(json)) {
						loginForSessionTimeout();
					} else if (!isNoLoginForSessionTimeout(json)) {
						if (isNeedVerifyCode(json)) {
							showInputVerifyCodeWindow(json);
						} else {

							String message = json.getString("ErrorMessage");
							// An empty server message falls back to unknown_error.
							if (Utils.isEmptyString(message)) {
								message = getString(R.string.unknown_error);
							}

							if (listener != null) {
								ElongRequest request = (ElongRequest) args[1];
								DialogUtils.showInfo(BaseActivity.this, null, message, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											listener.onNetWorkError(ret, request);
										}

									}
								});
							} else {
								ToastUtils.showToast(BaseActivity.this, message, true);
							}

						}

					}
				}
			}
		} else {

			// 无数据的时候
			if (listener != null) {
				// A null reply is treated like a network failure, with the same retry dialog or
				// toast choice.
				ElongRequest request = (ElongRequest) args[1];
				DialogUtils.showInfo(BaseActivity.this, null, getString(R.string.network_error),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									listener.onNetWorkError(ret, request);
								}

							}
						});
			} else {
				ToastUtils.showToast(BaseActivity.this, getString(R.string.network_error), true);
			}

			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 根据验证码刷新
	 * 
	 * @param data
	 */
	protected void refreshByVerifyCode(String data) {

	};

	/**
	 * 登陆
	 */
	protected void loginForSessionTimeout() {
		// Cleared before launching login, so a repeated timeout does not open another login
		// screen; nothing in this class sets it back to true.
		isSessionTimeoutFirstTime = false;
		User.getInstance().logout();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("redirect", false);
		startActivityForResult(intent, ACTIVITY_REFRESH_SESSION);
	};

	/**
	 * 首次得到 SessionTimeout错误时条件
	 * 
	 * @param json
	 * @return
	 */
	protected boolean isLoginForSessionTimeout(JSONObject json) {
		return json != null && ERROR_CODE_SESSION_TIMEOUT.equals(json.getString("ErrorCode")) && isSessionTimeoutFirstTime;
	}

	/**
	 * 当用户没登陆且sessionTimeout 错误时条件
	 */
	protected boolean isNoLoginForSessionTimeout(JSONObject json) {
		// Matches the timeout code or one fixed message text, but only once the first timeout has
		// already been handled.
		return json != null && (ERROR_CODE_SESSION_TIMEOUT
				.equals(json.getString("ErrorCode")) || "登陆已经过期，请您重新登陆!".equals(json.getString("ErrorMessage"))) && !isSessionTimeoutFirstTime;
	};

	/**
	 * 是否需要输入验证码，错误码ERROR_CODE_NEED_VERIFYCODE（turtle_1000）
	 */
	protected boolean isNeedVerifyCode(JSONObject json) {
		return json != null && ERROR_CODE_NEED_VERIFYCODE.equals(json.getString("ErrorCode"));
	}

	/**
	 * 显示输入验证码窗口
	 */
	protected void showInputVerifyCodeWindow(JSONObject json) {

	};

	/**
	 * 判断网络请求的结果是否正常
	 * @param ret
	 * @return true 网络请求正常, false 网络请求异常
	 */
	public boolean checkJSONResponse(Object ret, Object... args) {
		// Same classification as checkNetworkResponse without a retry listener: transport errors
		// always toast, plain errors go to ToastUtils.showInfo, and args is ignored.
		boolean isSuccess = false;

		final JSONObject json = (JSONObject) ret;

		if (json != null) {
			boolean isloseResult = json.getBooleanValue("jsonHelperError");

			if (isloseResult) {
				// Codes other than 0, 1 and 2 show nothing, but the result stays false.
				final int err = json.getIntValue("jsonHelperErrorCode");
				switch (err) {
				case 0:
					ToastUtils.showToast(BaseActivity.this, getString(R.string.network_error), true);
					break;
				case 1:
					ToastUtils.showToast(BaseActivity.this, getString(R.string.server_error), true);
					break;
				case 2:
					ToastUtils.showToast(BaseActivity.this, getString(R.string.unknown_error), true);
					break;
				default:
					break;
				}

			} else {
				isSuccess = !json.getBooleanValue("IsError");

				if (!isSuccess) {
					if (isLoginForSessionTimeout(json)) {
						loginForSessionTimeout();
					} else if (!isNoLoginForSessionTimeout(json)) {
						if (isNeedVerifyCode(json)) {
							showInputVerifyCodeWindow(json);
						} else {

							String message = json.getString("ErrorMessage");
							if (Utils.isEmptyString(message)) {
								message = getString(R.string.unknown_error);
							}
							ToastUtils.showInfo(BaseActivity.this, null, message);
						}

					}
				}
			}
		} else {
			// 无数据的时候
			ToastUtils.showToast(BaseActivity.this, getString(R.string.network_error), true);

			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * Quiet variant with no login, verify-code or retry handling: it only toasts the server's
	 * ErrorMessage when there is one; e.g. {"IsError":true} without a message returns false
	 * silently.
	 */
	public boolean checkNoHintJSONResponse(Object ret, Object... args) {
		boolean isSuccess = false;

		final JSONObject json = (JSONObject) ret;

		if (json != null) {
			boolean isloseResult = json.getBooleanValue("jsonHelperError");
			isSuccess = !json.getBooleanValue("IsError");

			// jsonHelperError forces false even when IsError is missing.
			if (isloseResult || !isSuccess) {
				String message = json.getString("ErrorMessage");
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.showToast(BaseActivity.this, message);
				}
				isSuccess = false;
			}

		} else {
			isSuccess = false;
		}

		return isSuccess;
	}

	@Override
	public void onNetWorkError(Object... obj) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean isAlive() {
		// Turns false once finish runs or the home button is tapped.
		return !m_isFinishing;
	}

	/**
	 * mcurrentTimeMillis:请求计时
	 * 
	 */
	private long mcurrentTimeMillis;

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		try {
			if (myBundle != null) {
				// myBundle is copied into outState before super so both sets of values are saved;
				// exceptions while saving are printed and swallowed.
				outState.putAll(myBundle);
			}
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Runs after onCreate, replacing myBundle with the same saved state initLocalData
			// already read.
			myBundle = savedInstanceState;
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 带参数启动Activity并等待返回结果
	 * 
	 * @param targetClass
	 * @param bundle
	 * @param requestCode
	 */
	public void myStartActivityForResult(Class<? extends Activity> targetClass, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		// A null bundle starts the target with no extras.
		if (bundle != null)
			intent.putExtras(bundle);
		intent.setClass(this, targetClass);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 实现的目的：点击弹出软键盘以外的区域隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// Only ACTION_DOWN checks the keyboard; other actions go to the window first and then
		// onTouchEvent, the order Activity.dispatchTouchEvent also uses.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// The keyboard is hidden before the event is passed on, so the touch still reaches the
			// views underneath.
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null && imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			ret = super.dispatchTouchEvent(ev);
		} else {
			ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}

		return ret;
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		// True only when the focused view is an EditText and the touch lies outside its window
		// rectangle, edges counting as outside; e.g. with left 10 and width 200, a touch at x 10
		// hides the keyboard.
		boolean isShould = false;
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				isShould = false;
			} else {
				isShould = true;
			}
		}
		return isShould;
	}
}
