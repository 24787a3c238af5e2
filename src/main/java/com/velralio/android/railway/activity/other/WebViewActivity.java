/*
 * Hosts a WebView that loads the "url" intent extra under the "title" header and wires page events
 * back into this activity through WebViewClientImpl, for which it is both the observer and the
 * native-jump handler. Page starts record the last http URL, which back() inspects for app=backapp
 * or app=home markers before it falls back to WebView history. Jump requests reload that URL,
 * rebuilt with session token, channel, client type and version when the user is logged in. A
 * static reference to the live instance lets other code reach it, and the JS bridge is exposed to
 * pages as "ElongApp".
 */
package com.velralio.android.railway.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.web.MyElongJsInteraction;
import com.velralio.android.railway.base.web.WebViewClientImpl;
import com.velralio.android.railway.base.web.WebViewHelper;
import com.velralio.android.railway.base.web.WebViewJumpNative;
import com.velralio.android.railway.base.web.WebViewObserver;
import com.velralio.android.railway.utils.NetUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.HttpLoadingDialog;
import com.velralio.android.railway.widget.dialog.IHttpLoadingCloseListener;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.usermanager.User;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 内嵌WebView Activity
 */
public class WebViewActivity extends BaseVolleyActivity<IResponse<?>> implements
		WebViewObserver, WebViewJumpNative {

	private static final int ACTIVITY_LOGIN_FOR_GROUPN_ORDER = 1;
	private static final int ACTIVITY_LOGIN_FOR_LOGIN_UNION = 2;
	private static final int ACTIVITY_LOGIN_FOR_ORDER = 0;
	private static final int ACTIVITY_LOGOUT_FOR_LOGIN_UNION = 4;

	public static final int SELECT_PICTURE = 7;
	/** 打开相机 */
	public static final int TAKE_PICTURE = 6;

	/**
	 * Bridge object shared with WebViewClientImpl; pages reach it through the "ElongApp"
	 * JavaScript name.
	 */
	private MyElongJsInteraction jsInteraction;

	private WebView m_webwiew;
	private Handler handler = new Handler();

	/**
	 * True until the first onPageStarted, so only the first load uses the modal dialog and later
	 * loads use the inline progress bar.
	 */
	private boolean isStartLoad = true;

	private HttpLoadingDialog m_loadingDialog;
	/**
	 * Both URLs are updated only for URLs starting with "http". unionLoginUrl is also set by
	 * onJump, and generateNewUrl rebuilds it.
	 */
	private String currentUrl;
	private String unionLoginUrl;
	private WebViewClientImpl webViewClientImpl;
	/**
	 * Latest created instance, returned by getInstance(); onDestroy clears it only while it still
	 * points at that activity.
	 */
	private static WebViewActivity s_intance;

	@SuppressWarnings("unused")
	private String invoiceMode = "";

	/** 微信分享 */
	public static final int WEIXIN_SHARE_BACK = 5;
	public static final int WEIXIN_SHOUQUAN_BACK_req = 3;
	public static final int WEIXIN_SHOUQUAN_BACK_resp = 4;
	private static IWXAPI api;
	private static final String appId = "YOUR_WECHAT_APP_ID";
	/**
	 * Set in onDestroy so a late onReceivedError does not touch views or the dialog.
	 */
	private boolean isDestroy;
	private ImageView mShareButton;

	/**
	 * Query parameters of the most recent jump, parsed from the text after the first '?'.
	 */
	Map<String, String> jumpParam;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		setHeader(title);

		m_webwiew = (WebView) findViewById(R.id.webview_view);
		initShareButton();
		// On WAP connections, empty HTTP auth credentials are stored for the proxy host.
		if (NetUtils.isWap(this)) {
			String wap_proxy_ip = NetUtils.getWapProxyIP(this);
			m_webwiew.setHttpAuthUsernamePassword(wap_proxy_ip, "", "", "");
		}
		s_intance = this;
		// 清除cache.
		m_webwiew.clearCache(true);
		WebSettings settings = m_webwiew.getSettings();
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		// 设置webview推荐使用的窗口
		settings.setUseWideViewPort(true);
		// 设置webview加载的页面的模式
		settings.setLoadWithOverviewMode(true);
		// 设置webview不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		settings.setDatabaseEnabled(true);

		String userAgent = Utils.getUserAgent(this, settings);
		settings.setUserAgentString(userAgent);

		// The geolocation permission database lives in the app-private "database" directory.
		String dir = this.getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(dir);
		settings.setDomStorageEnabled(true);
		webViewClientImpl = new WebViewClientImpl(this, this, m_webwiew);
		webViewClientImpl.setJumpNative(this);

		jsInteraction = new MyElongJsInteraction(m_webwiew, this,
				webViewClientImpl);

		m_webwiew.addJavascriptInterface(jsInteraction, "ElongApp");

		m_webwiew.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Grants location to any requesting origin without asking the user and without
				// retaining the decision, so each later request is granted again.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});

		m_webwiew.setWebViewClient(webViewClientImpl);

		if (this != null) {
			m_loadingDialog = new HttpLoadingDialog(this);
			m_loadingDialog.setCancelable(false);
			// Closing the dialog stops the load, drops the dialog and navigates back. With
			// m_loadingDialog set to null, later page starts show no dialog.
			m_loadingDialog
					.bindOnCloseListener(new IHttpLoadingCloseListener() {
						@Override
						public void onHttpClose(final ElongRequest request) {
							if (m_webwiew != null && m_loadingDialog != null) {
								m_webwiew.stopLoading();
								m_loadingDialog.dismiss();
								m_loadingDialog = null;
								back();
							}
						}
					});
		}

		// The WeChat API object is static, so each new activity replaces it and registers the app
		// id again.
		api = WXAPIFactory.createWXAPI(this, appId);
		api.registerApp(appId);

		// Loading starts only after the clients, bridge and dialog are set up, so the first
		// onPageStarted can show the dialog.
		String url = intent.getStringExtra("url");
		m_webwiew.loadUrl(url);
	}

	private void initShareButton() {
		mShareButton = (ImageView) findViewById(R.id.common_head_add);
		mShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the page's own callshare() function; nothing happens natively if the page
				// does not define it.
				m_webwiew.loadUrl("javascript:callshare()");
			}
		});
	}

	public void showShareBtn() {
		mShareButton.setVisibility(View.VISIBLE);
		mShareButton.setImageResource(R.drawable.share_selector);
	}

	public void goneShareBtn() {
		mShareButton.setVisibility(View.GONE);
	}

	public static WebViewActivity getInstance() {
		return s_intance;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.webview);
	}

	@Override
	public void preFinish() {
		// Later null checks in back() and the dialog close listener then skip WebView calls.
		m_webwiew = null;
		super.preFinish();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (m_loadingDialog != null) {
			m_loadingDialog.dismiss();
		}
		findViewById(R.id.pb_webview_loading).setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Non-http URLs, such as javascript: calls, leave the recorded URLs unchanged.
		if (url != null && url.startsWith("http")) {
			currentUrl = url;
			unionLoginUrl = url;
		}

		if (isStartLoad) {
			if (m_loadingDialog != null) {
				m_loadingDialog.show();
			}
			isStartLoad = false;
		} else {
			findViewById(R.id.pb_webview_loading).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.webview_error).setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// The dialog is dropped permanently here, and the error view stays visible until the next
		// page start hides it.
		if (!isDestroy) {
			if (m_loadingDialog != null) {
				m_loadingDialog.dismiss();
				m_loadingDialog = null;
			}
			findViewById(R.id.webview_error).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (m_loadingDialog != null) {
			m_loadingDialog.dismiss();
		}

		// Resets the bridge's static share flag whenever the activity leaves the foreground.
		MyElongJsInteraction.isShareToJs = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		if (s_intance == this) {
			s_intance = null;
		}
	}

	@Override
	public void back() {
		if (m_loadingDialog != null) {
			m_loadingDialog.dismiss();
			m_loadingDialog = null;
		}
		if (currentUrl != null) {
			if (currentUrl.contains("app=backapp")) {
				super.back();
				return;
			} else if (currentUrl.contains("app=home")) {
				back2HomeActivity();
				return;
			} else if (m_webwiew != null && m_webwiew.canGoBack()) {
				m_webwiew.goBack();
				return;
			}
		}

		super.back();
	}

	@Override
	public void onJump(String url) {
		String[] cmd = url.split("[?]");
		if (url != null && url.startsWith("http")) {
			unionLoginUrl = url;
		}
		if (cmd.length >= 2) {
			jumpNative(url, cmd[1]);
		}
		return;
	}

	private void jumpNative(String url, String paraStr) {
		jumpParam = WebViewHelper.parseUrlParam(paraStr);
		String app = jumpParam.get("app");
		// A jump without an "app" parameter only shows an error toast and loads nothing.
		if (StringUtils.isEmpty(app)) {
			ToastUtils.showInfo(WebViewActivity.this, null, "跳转参数错误");
		} else {
			// Reloads the recorded URL as is, unless a logged-in user with a non-empty session
			// token gets the rebuilt form from generateNewUrl.
			String curUrl = unionLoginUrl;
			if (User.getInstance() != null && User.getInstance().isLogin()) {
				if (!StringUtils.isEmpty(User.getInstance().getSessionToken())) {
					curUrl = generateNewUrl(true);
				}
			}
			m_webwiew.loadUrl(curUrl);
		}
	}

	@SuppressWarnings("unused")
	private boolean isNotUseful(String checkindate) {
		boolean flag = true;
		try {
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
			Date date = sf.parse(checkindate);
			Calendar c1 = Calendar.getInstance();
			c1.setTime(date);
			Calendar c2 = Calendar.getInstance();
			c2.setTimeInMillis(System.currentTimeMillis());
			if (Utils.getDaysBetween(c1, c2) >= 0) {
				flag = false;
			}
		} catch (ParseException e) {
			LogWriter.logException("WebViewActivity", "", e);
		}
		return flag;
	}

	private String generateNewUrl(boolean isNeedSessionToken) {
		String[] cmd = unionLoginUrl.split("[?]");
		if (!StringUtils.isEmpty(unionLoginUrl) && cmd.length >= 2) {
			String url = cmd[0];
			String urlPara = cmd[1];
			Map<String, String> param = WebViewHelper.parseUrlParam(urlPara);
			boolean isFirst = true;
			Set<String> key = param.keySet();
			Iterator<String> it = key.iterator();
			while (it.hasNext()) {
				String s = it.next();
				if (!StringUtils.isEmpty(s) && !s.equalsIgnoreCase("app")
						&& !s.equalsIgnoreCase("sessiontoken")
						&& !s.equalsIgnoreCase("ref")
						&& !s.equalsIgnoreCase("clienttype")
						&& !s.equalsIgnoreCase("version")) {
					String v = param.get(s);
					try {
						// A key with a null value is appended bare, with no "=".
						url += (isFirst ? "?" : "&") + s + (v == null ? "" : "=" + URLEncoder.encode(v, "utf-8"));
					} catch (UnsupportedEncodingException e) {
					}
					isFirst = false;
				}

			}
			// ref always follows the copied parameters, so it also supplies the "?" when none were
			// copied and the later "&" parameters stay valid.
			if (isFirst) {
				url += "?ref=" + Utils.getChannelID(this);
			} else {
				url += "&ref=" + Utils.getChannelID(this);
			}
			// The session token is added only for URLs under AppConstants.SERVER_URL.
			if (isNeedSessionToken && User.getInstance() != null && unionLoginUrl.startsWith(AppConstants.SERVER_URL)) {
				url += "&sessiontoken=" + User.getInstance().getSessionToken();
			}
			url += "&clienttype=android";
			try {
				// If the package version cannot be read, the failure is reported and the URL is
				// returned without a version parameter.
				String version = String.format(
						this.getString(R.string.version_pattern), this
								.getPackageManager().getPackageInfo(
										this.getPackageName(), 0).versionName);
				url += "&version=" + version;
			} catch (Exception e) {
				LogWriter.sendCrashLogToServer(e, 0);
			}
			return url;
		}

		return "";
	}

	private void endUpload(String callBack, String imgUrl) {
		if (StringUtils.isNotEmpty(imgUrl)) {
			JSONObject obj = new JSONObject();
			obj.put("action", 1);
			obj.put("imgUrl", imgUrl);
			jsInteraction.callbackJs(callBack, obj.toJSONString());
		} else {
			JSONObject obj = new JSONObject();
			obj.put("action", 2);
			jsInteraction.callbackJs(callBack, obj.toJSONString());
		}
	}

	private void preUpload(String callBack, int num) {
		JSONObject obj = new JSONObject();
		obj.put("action", 0);
		obj.put("num", num);
		jsInteraction.callbackJs(callBack, obj.toJSONString());
	}

	public void clearWebViewCook() {
		// Uses the static instance as the context, so it relies on a live WebViewActivity.
		this.clearCookie(WebViewActivity.getInstance());
	}

	public void clearCookie(Context context) {
		// Initialises the cookie sync manager for the context before every cookie held by
		// CookieManager is removed.
		CookieSyncManager.createInstance(context);
		if (CookieManager.getInstance() != null) {
			CookieManager.getInstance().removeAllCookie();
		}
	}

	public class JSInterface {
		private Handler handler = null;

		public JSInterface(Handler h) {
			handler = h;
		}
	}

}
