/*
 * Drives the bank selection step of a payment flow. getBankList and getBankListContent start a
 * task whose doInBackground runs Pay12306BankListParser. Its onPostExecute lets the user pick a
 * bank from a single-choice popup and adds that bank's bankId to the form inputs.
 * gotoPay12306BankWeb then opens RailwayPayFor12306Activity with the form URL, bank title and
 * flattened params. ParseBankDetailWebPostTask resolves the final bank page, first going through
 * Pay12306JumpingPageParser when the URL is on the epay webBusiness path. convertStringToMap turns
 * a query string into the map form these methods take.
 */
package com.velralio.android.railway.module.pay12306;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velralio.android.railway.activity.RailwayPayFor12306Activity;
import com.velralio.android.railway.adapter.Pay12306BankListAdapter;
import com.velralio.android.railway.async.AsyncAction;
import com.velralio.android.railway.async.SimpleDialogAsyncTask;
import com.velralio.android.railway.base.activity.BaseActivity;
import com.velralio.android.railway.interfaces.IValueSelectorListener;
import com.velralio.android.railway.module.pay12306.Pay12306BankDetailParser.Pay12306BankDetailEntity;
import com.velralio.android.railway.module.pay12306.Pay12306BankListParser.BankWebPageEntity;
import com.velralio.android.railway.module.pay12306.Pay12306BankListParser.BankWebPageFormList;
import com.velralio.android.railway.module.pay12306.Pay12306JumpingPageParser.BankJumpingPageEntity;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class Pay12306BankModule {

	/**
	 * Map variant: the task passes params to the map overload of parseBankList.
	 */
	public static void getBankList(Context mContext, String url,
			Map<String, String> params) {
		ParseBankListWebPostTask task = new ParseBankListWebPostTask(mContext,
				url, params);
		AsyncAction.excute(task, new Void[0]);
	}
	
	/**
	 * String variant: params is a raw body string passed to the String overload of parseBankList.
	 */
	public static void getBankListContent(Context mContext, String url,
			String params) {
		ParseBankListWebPostContentTask task = new ParseBankListWebPostContentTask(mContext,
				url, params);
		AsyncAction.excute(task, new Void[0]);
	}
	
	/**
	 * The activity gets the url under "url", the bank under "bankName" and the params under
	 * "paramList". It starts only when mContext is a BaseActivity; otherwise nothing is launched.
	 */
	public static void gotoPay12306BankWeb(Context mContext,int requestCode,String baseUrl,String bankName,Map<String,String> param){
		
		Intent intent = new Intent(mContext, RailwayPayFor12306Activity.class);
		intent.putExtra("bankName", bankName);
		intent.putExtra("url", baseUrl);

		// 参数按 key、编码后的 value 交替存放
		ArrayList<String> paramList = new ArrayList<String>();
		try {
			// Example: {bankId=01, a=x y} becomes ["bankId","01","a","x+y"] in the map's iteration
			// order. Values are URL-encoded as UTF-8 but keys are not.
			for (Entry<String, String> entryItem : param.entrySet()) {
				paramList.add(entryItem.getKey());
				String value = URLEncoder.encode(entryItem.getValue(),
						"utf-8");
				paramList.add(value);
			}
		} catch (UnsupportedEncodingException e) {
			// If encoding fails the loop stops, and the list holds only the pairs added so far.
			e.printStackTrace();
		}
		intent.putStringArrayListExtra("paramList", paramList);
		if (mContext instanceof BaseActivity) {
			((BaseActivity) mContext).startActivityForResult(intent,
					requestCode);
		}
	}
	
	/**
	 * Splits on '&' and each item on its first '='. For example, "a=1&b=x=y&c" gives a→"1" and
	 * b→"x=y", and c is skipped for having no '='. Values are not URL-decoded, a repeated key
	 * keeps the last value, and an empty string yields an empty map.
	 */
	public static Map<String, String> convertStringToMap(String postStr) {
		Map<String, String> param = new HashMap<>();
		String[] keyValues = postStr.split("&");
		for (String item : keyValues) {
			int id = item.indexOf("=");

			if (id < 0) {
				continue;
			}

			String key = item.substring(0, id);
			String value = item.substring(id + 1);
			param.put(key, value);
		}
		return param;
	}

	/**
	 * Task for a bank-list page fetched with a raw string body; otherwise the same as
	 * ParseBankListWebPostTask.
	 */
	private static class ParseBankListWebPostContentTask extends
			SimpleDialogAsyncTask<Void, Void, BankWebPageFormList> {
		String baseUrl;
		String params;

		public ParseBankListWebPostContentTask(Context mContext, String url,
				String params) {
			super(mContext, true);
			this.baseUrl = url;
			this.params = params;
		}

		@Override
		protected BankWebPageFormList doInBackground(Void... params) {
			BankWebPageFormList mBankWebPage = Pay12306BankListParser.parseBankList(
					baseUrl, this.params);
			return mBankWebPage;
		}

		@Override
		protected void onPostExecute(final BankWebPageFormList result) {
			super.onPostExecute(result);

			// The parser never returns null, so a null or empty mBankList is what marks failure,
			// for example when no post form was found. That case shows a toast instead of the
			// picker.
			if (result != null && result.mBankList != null
					&& result.mBankList.size() > 0) {

				// mContext must be an Activity for this cast. Passing -1 as the initial selection
				// means no row starts checked.
				Utils.popupValueSingleCheckList((Activity) mContext, 1,
						"选择支付方式", new Pay12306BankListAdapter(result.mBankList),
						-1, new IValueSelectorListener() {

							@Override
							public void onValueSelected(int id, Object... obj) {
								// obj[0] carries the chosen row; anything that cannot be converted
								// becomes -1 and is ignored.
								int position = Utils.convertToInt(obj[0], -1);
								if (position >= 0) {
									BankWebPageEntity entity = result.mBankList
											.get(position);
									String bankName = entity.title;
									String bankId = entity.bankId;
									String url = result.url;
									// bankId is written into the shared inputParams map, so a
									// second choice overwrites the previous bankId rather than
									// adding another.
									result.inputParams.put("bankId", bankId);
									Map<String, String> params = result.inputParams;
									gotoPay12306BankWeb(mContext, 0, url, bankName, params);
								}
							}
						});

			} else {
				
				ToastUtils.showToast(mContext, "支付出现异常");
				
			}
		}

	}
	
	/**
	 * Same flow as the content task, but the request body is a map.
	 */
	private static class ParseBankListWebPostTask extends
			SimpleDialogAsyncTask<Void, Void, BankWebPageFormList> {
		String baseUrl;
		Map<String, String> params;

		public ParseBankListWebPostTask(Context mContext, String url,
				Map<String, String> params) {
			super(mContext, true);
			this.baseUrl = url;
			this.params = params;
		}

		@Override
		protected BankWebPageFormList doInBackground(Void... params) {
			BankWebPageFormList mBankWebPage = Pay12306BankListParser.parseBankList(
					baseUrl, this.params);
			return mBankWebPage;
		}

		@Override
		protected void onPostExecute(final BankWebPageFormList result) {
			super.onPostExecute(result);

			if (result != null && result.mBankList != null
					&& result.mBankList.size() > 0) {

				Utils.popupValueSingleCheckList((Activity) mContext, 1,
						"选择支付方式", new Pay12306BankListAdapter(result.mBankList),
						-1, new IValueSelectorListener() {

							@Override
							public void onValueSelected(int id, Object... obj) {
								int position = Utils.convertToInt(obj[0], -1);
								if (position >= 0) {
									BankWebPageEntity entity = result.mBankList
											.get(position);
									String bankName = entity.title;
									String bankId = entity.bankId;
									String url = result.url;
									result.inputParams.put("bankId", bankId);
									Map<String, String> params = result.inputParams;
									gotoPay12306BankWeb(mContext, 0, url, bankName, params);
								}
							}
						});

			} else {
				
				ToastUtils.showToast(mContext, "支付出现异常");
				
			}
		}

	}

	/**
	 * Finds the real bank page to open for bankName. On the webBusiness path the jump page is
	 * posted first, and its form's action and inputs are fed to parseBankRequest; other URLs go to
	 * parseBankRequest directly.
	 */
	public static class ParseBankDetailWebPostTask extends
			SimpleDialogAsyncTask<Void, Void, Pay12306BankDetailEntity> {
		String baseUrl;
		Map<String, String> params;
		String bankName;

		public ParseBankDetailWebPostTask(Context mContext, String bankName,
				String url, Map<String, String> params) {
			super(mContext, true);
			this.bankName = bankName;
			this.baseUrl = url;
			this.params = params;
		}

		@Override
		protected Pay12306BankDetailEntity doInBackground(Void... params) {

			Pay12306BankDetailEntity mBankDetailEntity;

			// The null check keeps startsWith from throwing; a null baseUrl goes straight to
			// parseBankRequest.
			if(baseUrl!=null && baseUrl.startsWith("https://epay.12306.cn/pay/webBusiness")){
				BankJumpingPageEntity mBankJumpingPageEntity = Pay12306JumpingPageParser.parseJumpRequest(baseUrl, this.params);
				
				// If the jump page failed to parse, its url and params are null and are passed on
				// as they are.
				mBankDetailEntity = Pay12306BankDetailParser.parseBankRequest(bankName,
						mBankJumpingPageEntity.url, mBankJumpingPageEntity.params);
			}else{
				mBankDetailEntity = Pay12306BankDetailParser.parseBankRequest(bankName,
						baseUrl, this.params);
			}
			
			return mBankDetailEntity;
		}

		@Override
		protected void onPostExecute(final Pay12306BankDetailEntity result) {
			super.onPostExecute(result);
		}
	}

}
