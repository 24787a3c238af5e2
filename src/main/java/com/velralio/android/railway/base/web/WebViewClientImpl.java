/*
 * Intercepts URL loads in a WebView. shouldOverrideUrlLoading tests the URL against a fixed chain
 * of prefix, suffix and substring checks, and the first match decides; a branch that handles the
 * URL returns true so the WebView does not load it, otherwise false lets it load normally. Page
 * start, page finish and load errors are forwarded to the WebViewObserver. That observer is also
 * cast to BaseActivity when an alipay:back URL appears. Values are pushed into page JavaScript
 * through loadUrl, and SSL errors cancel the load.
 */
package com.velralio.android.railway.base.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.velralio.android.railway.activity.other.WebViewActivity;
import com.velralio.android.railway.base.activity.BaseActivity;
import com.velralio.android.railway.entity.ApptojsShareResult;
import com.velralio.android.railway.entity.ShareData;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class WebViewClientImpl extends WebViewClient {
	/**
	 * Cast to BaseActivity in the alipay:back branches, so the object passed in must also be a
	 * BaseActivity.
	 */
	private WebViewObserver m_observer;
	/**
	 * Optional. When it is null, "app=" URLs are still treated as handled but go nowhere.
	 */
	private WebViewJumpNative m_jumpNative;
	private Context m_context;
	private WebView webview;
	private String shareContent;
	private String callback;

	public WebViewClientImpl(Context context, WebViewObserver observer,
			WebView webview) {
		this.m_observer = observer;
		this.m_context = context;
		this.webview = webview;
	}

	public void setJumpNative(WebViewJumpNative jumpNative) {
		m_jumpNative = jumpNative;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean isHandled = false;
		if (url.startsWith("tel:") && m_context != null) {
			// replace removes every "tel:", so "tel:123" dials "123".
			url = url.replace("tel:", "");
			Utils.callServerPhone(m_context, url);
			isHandled = true;
		} else if (!TextUtils.isEmpty(url) && url.startsWith("alipay:back")) {
			((BaseActivity) m_observer).setResult(BaseActivity.RESULT_OK);
			((BaseActivity) m_observer).back();
			isHandled = true;
		} else if (!TextUtils.isEmpty(url)
				&& url.startsWith("http://m.velralio.com/hotel/detail/")) {
			// query parameters follow the '?' of the hotel detail url
			String tempUrl = url.substring(url
					.indexOf("?") + 1);
			String[] params = tempUrl.split("&");
			String hotelid = "";
			String checkindate = "";
			String checkoutdate = "";
			for (int i = 0; i < params.length; ++i) {
				String pStr = params[i];
				// Keys are matched with contains, so the first test that appears anywhere in a
				// pair wins. Only hotelid decides handling: "x?hotelid=9&checkindate=a" sets
				// hotelid "9" and returns true, while an empty hotelid returns false and the page
				// loads.
				if (pStr.contains("hotelid")) {
					hotelid = pStr.substring(pStr
							.indexOf("=") + 1);
				} else if (pStr.contains("checkindate")) {
					checkindate = pStr.substring(pStr
							.indexOf("=") + 1);
				} else if (pStr.contains("checkoutdate")) {
					checkoutdate = pStr.substring(pStr
							.indexOf("=") + 1);
				}
			}
			boolean isReady = true;
			if (Utils.isEmptyString(hotelid)) {
				isReady = false;
			}
			if (isReady) {
				if (isReady) {
					isHandled = true;
				}

			} 
		} else if (!TextUtils.isEmpty(url)
				&& url.startsWith("app=hotellist")) {
			try {
				// Decoded first, so encoded '?', '&' and '=' become visible to the split below.
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			String tempUrl = url.substring(1+url.indexOf("?"));
			String cityid = "";
			String checkindate = "";
			String checkoutdate = "";
			String[] params = tempUrl.split("&");
			for (int i = 0; i < params.length; ++i) {
				String pStr = params[i];
				// The value of the "cityname" pair is stored in cityid, and the URL counts as
				// handled only if it is non-empty. Because this branch comes before the generic
				// "app=" test, these URLs never reach onJump.
				if (pStr.contains("cityname")) {
					cityid = pStr.substring(pStr
							.indexOf("=") + 1);
				} else if (pStr.contains("checkindate")) {
					checkindate = pStr.substring(pStr
							.indexOf("=") + 1);
				} else if (pStr.contains("checkoutdate")) {
					checkoutdate = pStr.substring(pStr
							.indexOf("=") + 1);
				}
			}

			boolean isReady = true;
			if (Utils.isEmptyString(cityid)) {
				isReady = false;
			}

			if (isReady) {
				isHandled = true;
			}
			
		} else if (url.endsWith(".apk")) {
			String uri = null;
			uri = url;
			final Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(uri));
			PackageManager packageManager = m_context.getPackageManager();
			List<ResolveInfo> resolveInfos = packageManager
					.queryIntentActivities(viewIntent,
							PackageManager.MATCH_DEFAULT_ONLY);
			// The confirm dialog appears only if some activity can view the link. Otherwise the
			// URL is left to the WebView.
			if (resolveInfos != null && resolveInfos.size() > 0) {
				DialogUtils.showConfirmDialog(m_context, null, "确定要下载此安装包吗？",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								// -1 is DialogInterface.BUTTON_POSITIVE, so the download starts
								// only on confirm.
								case -1:
									m_context.startActivity(viewIntent);
									break;
								default:
									break;
								}
							}
						}, Integer.valueOf(1));
				isHandled = true;
			}
		} else if (url.contains("app=")) {
			if (m_jumpNative != null) {
				m_jumpNative.onJump(url);
			}
			// Marked handled even without a jump listener, so the WebView never loads these URLs.
			isHandled = true;
		}else if (url.startsWith("gotoflight")) {
			// 跳转到机票频道
			Utils.handleAdvClick(
					((WebViewActivity) m_context),
					null, "gotoflight");
			isHandled = true;
		}else if (url.endsWith("gotogroupon")) {
			// 跳转到团购频道
			Utils.handleAdvClick(
					((WebViewActivity) m_context),
					null, "gotogroupon");
			isHandled = true;
		} else if (url.startsWith("gotopoigroupon")) {
			// 跳转到团购频道
			Utils.handleAdvClick(
					((WebViewActivity) m_context),
					null, url);
			isHandled = true;
		} else if (url.startsWith("gotogroupondetail")) {
			// 跳转到团购详情
			Utils.handleAdvClick(
					((WebViewActivity) m_context),
					null, url);
			isHandled = true;
		} else if (url.contains("testapp")) {
			// 原生回调的js方法
			webview.loadUrl("javascript:WxCall()");
			isHandled = true;
		} else if (url.contains("imgUrl") && url.contains("imgWidth")
				&& url.contains("imgHeight") && url.contains("callback")) {
			try {
				// After decoding, the URL must contain '{'. The text from that brace onward is
				// kept as shareContent, and without a brace substring(-1) throws.
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String shareString = "";
			if (!TextUtils.isEmpty(url)) {
				shareString = url.substring(url
						.indexOf("{"));
				setShareContent(shareString);
			}
			isHandled = true;
		} else if (url.contains("elong://h5.app/openwith?r=")) {
			// URLs with this openwith marker are consumed without any action.
			isHandled = true;
		}
		return isHandled;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (m_observer != null) {
			// alipay:back is checked here as well, so the activity closes even when the load did
			// not pass through shouldOverrideUrlLoading. In that case the observer's onPageStarted
			// is skipped.
			if (!TextUtils.isEmpty(url) && url.startsWith("alipay:back")) {
				((BaseActivity) m_observer).setResult(BaseActivity.RESULT_OK);
				((BaseActivity) m_observer).back();
			} else {
				m_observer.onPageStarted(view, url, favicon);
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (m_observer != null) {
			m_observer.onPageFinished(view, url);
		}
	}

	public void setOpenidAndSeesonTokenToJsa(String openid, String token) {
		// The reply has error 0, the openid, and the token only when it is non-null. setCallback
		// must be called first, because a null callback is written into the script as "null".
		ApptojsShareResult result = new ApptojsShareResult();
		result.setError(0);
		ShareData shareData = new ShareData();
		shareData.setOpenid(openid);
		if (null != token) {
			shareData.setSessionToken(token);
		}
		result.setData(shareData);
		String param = JSON.toJSONString(result);
		webview.loadUrl("javascript:" + getCallback() + "('" + param + "')");
	}

	public void setParamsToJs(String unionIdStr, String sessionToken, String openid) {
		// The three values are passed as single-quoted arguments to the page function WxCallBack,
		// in the order unionId, sessionToken, openid.
		webview.loadUrl("javascript:" + "WxCallBack('" + unionIdStr + "','"
				+ sessionToken + "','" + openid + "')");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		if (m_observer != null) {
			m_observer.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
       // Any certificate error cancels the load; the page is never shown over a failed SSL check.
       handler.cancel() ;
   }
}
