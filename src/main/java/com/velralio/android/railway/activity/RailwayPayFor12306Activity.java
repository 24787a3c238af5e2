/*
 * Opens a bank payment page in a WebView by POSTing form fields to it. initBundle takes the URL,
 * fields and cookie either from one JSON extra parsed with fastjson or from separate extras.
 * loadData then runs ParseWebPostTask with the bank name, URL and fields through AsyncAction. When
 * the task finishes, its result's url and params go to postUrl, which URL-encodes the values and
 * posts them. The header's finish button closes the screen with RESULT_OK.
 */
package com.velralio.android.railway.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.velralio.android.railway.R;
import com.velralio.android.railway.async.AsyncAction;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.JumpPay12306Response;
import com.velralio.android.railway.module.pay12306.Pay12306BankDetailParser;
import com.velralio.android.railway.module.pay12306.Pay12306BankModule;
import com.velralio.android.railway.utils.PayWebChromeClient;
import com.velralio.framework.netmid.response.IResponse;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RailwayPayFor12306Activity extends
		BaseVolleyActivity<IResponse<?>> {

	private WebView webView;
	Map<String, String> postParams;
	String baseUrl;
	String cookie;
	String bankName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The soft keyboard starts hidden, and the layout resizes when the keyboard appears, so
		// the web form stays visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		// initBundle must run first because loadData passes baseUrl and postParams to the task.
		initBundle();
		loadData();
	}

	protected void initBundle() {

		String payParams = getIntent().getStringExtra("12306_PAY_DATA");
		if (payParams != null) {
			JumpPay12306Response respon = JSON.parseObject(payParams,
					JumpPay12306Response.class);
			baseUrl = respon.reqUrl;
			postParams = respon.params;
			cookie = respon.cookie;
		} else {
			baseUrl = getIntent().getStringExtra("url");

			ArrayList<String> mList = getIntent().getStringArrayListExtra(
					"paramList");
			if (mList != null) {
				postParams = new HashMap<String, String>();
				// Elements are read as key, value pairs: even index is the key, the next one the
				// value. For a 5-element list, i takes 0 and 2, and the trailing fifth element is
				// dropped. A repeated key keeps its last value.
				for (int i = 0; i < mList.size()
						&& (i + 1) < mList.size(); i = i + 2) {
					String key = mList.get(i);
					String value = mList.get(i + 1);
					postParams.put(key, value);
				}

			}
			cookie = getIntent().getStringExtra("cookie");
		}
		// This replaces the empty default and is null when the extra is absent.
		bankName = getIntent().getStringExtra("bankName");
	}

	protected void initView() {
		setContentView(R.layout.train_12306_pay);
		setHeader("支付");
		findViewById(R.id.common_head_finish).setVisibility(View.VISIBLE);
		findViewById(R.id.common_head_finish).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setResult(RESULT_OK);
						finish();
					}
				});
		webView = (WebView) findViewById(R.id.train_pay_12306);
	}

	private void loadData() {
		ParseWebPostTask parseTask = new ParseWebPostTask(bankName, baseUrl,
				postParams);
		AsyncAction.excute(parseTask);
	}

	class ParseWebPostTask extends Pay12306BankModule.ParseBankDetailWebPostTask {

		public ParseWebPostTask(String bankName, String baseUrl, Map<String, String> params) {
			super(RailwayPayFor12306Activity.this, bankName, baseUrl, params);
		}

		@Override
		protected void onPostExecute(Pay12306BankDetailParser.Pay12306BankDetailEntity result) {
			super.onPostExecute(result);
			// Dialogs are dismissed before posting; the page callbacks then show and hide their
			// own loading indicator.
			dismissAllDialog();
			postUrl(result.url, result.params);
		}


	}

	private void postUrl(String url, Map<String, String> param) {
		// With no params nothing is posted, and the WebView stays empty.
		if (param != null) {
			// 证书错误时取消加载
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					handler.cancel();
				}

			});

			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					dismissAllDialog();
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					// Each page start, including redirects inside the payment flow, shows the
					// loading indicator again until onPageFinished dismisses it.
					showLoading();
					super.onPageStarted(view, url, favicon);
				}
			});
			webView.setWebChromeClient(new PayWebChromeClient());
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			// Builds "key=value&" for each entry in map order, encoding only the values, so {a: "x
			// y"} becomes "a=x+y&". If an exception occurs, the loop stops and the pairs already
			// appended are still posted.
			String postData = "";
			try {
				for (Map.Entry<String, String> entry : param.entrySet()) {
					postData += entry.getKey();
					postData += "=";
					postData += URLEncoder.encode(entry.getValue(), "utf-8");
					postData += "&";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			webView.postUrl(url, postData.getBytes());
		}
	}

	@Override
	protected void initContentView() {
		initView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The back button is handled here after the base handler has seen the click.
		case R.id.common_head_back:
			back();
			break;

		default:
			break;
		}
	}

}
