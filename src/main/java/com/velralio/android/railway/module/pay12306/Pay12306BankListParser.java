/*
 * Posts to a payment page, finds its first form whose method is "post", and turns it into a
 * BankWebPageFormList. That result holds the form action joined to the page's scheme and host,
 * every input as a hidden field, and one BankWebPageEntity per img that has an onclick. The two
 * parseBankList overloads do the same work. They differ only in whether the POST body handed to
 * HttpsUtil.sendPostRequest is a map or a ready string. A non-null object is always returned, but
 * on failure its url, list and params may stay null.
 */
package com.velralio.android.railway.module.pay12306;

import com.velralio.android.railway.utils.HttpsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

public class Pay12306BankListParser {
	/**
	 * Filled by parseBankList; mBankList and inputParams are set together only after the whole
	 * form has been walked.
	 */
	static class BankWebPageFormList {
		List<BankWebPageEntity> mBankList;
		Map<String, String> inputParams;
		String url;
	}
	
	/**
	 * One selectable bank: bankId comes from the img's onclick call, title from its title
	 * attribute, and img is an absolute image URL.
	 */
	public static class BankWebPageEntity {
		public String bankId;
		public String title;
		public String img;
	}
	
	/**
	 * 解析bankList
	 * @param baseUrl
	 * @param param
	 * @return 支付跳转的Url与参数
	 */
	public static BankWebPageFormList parseBankList(String baseUrl,Map<String,String> param) {
		
		BankWebPageFormList mBankWebPage = new BankWebPageFormList();
		
		try {
			String html = HttpsUtil.sendPostRequest(baseUrl, param);
			Document doc = Jsoup.parse(html);

			Elements eles = doc.getElementsByTag("form");

			Element bankFormEle = null;

			// 此处取第一个符合条件的form作为银行表单
			for (Element formElement : eles) {
				// Only a method of exactly lowercase "post" matches. If no form matches,
				// bankFormEle stays null and the attr call below throws into the catch.
				if (formElement.attr("action") != null
						&& formElement.attr("method") != null
						&& formElement.attr("method").equals("post")) {
					bankFormEle = formElement;
					break;
				}
			}

			String baseUrlPay = baseUrl.substring(0, baseUrl.indexOf('/', baseUrl.indexOf("//") + 2));
			String url = bankFormEle.attr("action");

			// The action is treated as a host-relative path and prefixed with the scheme and host.
			url = baseUrlPay + url;
			mBankWebPage.url = url;
			Map<String, String> inParam = new HashMap<String, String>();
			List<BankWebPageEntity> mBankList = new ArrayList<>();
			// 循环遍历银行list
			Elements childEles = bankFormEle.getAllElements();
			for (Element subEle : childEles) {
				Tag tag = subEle.tag();

				if (tag != null && !tag.toString().equals("")) {
					if (tag.toString().equals("input")) {// 输入节点解析为隐藏字段

						String name = subEle.attr("name");
						String value = subEle.attr("value");

						// Every input is kept, even one with an empty name; a repeated name keeps
						// the last value.
						inParam.put(name, value);

					} else if (tag.toString().equals("img")) {// 图片节点解析
						String onclick = subEle.attr("onclick");
						if (onclick != null && !onclick.equals("")) {
							BankWebPageEntity mBankWebPageEntity = new BankWebPageEntity();
							// Image sources are resolved under the /pay/ path of the same host.
							mBankWebPageEntity.img = baseUrlPay + "/pay/" + subEle.attr("src");
							mBankWebPageEntity.title = subEle.attr("title");
							// Takes the text between the first "('" and the first "')", so onclick
							// "sel('01')" gives bankId "01". If either marker is missing,
							// substring throws and the whole parse ends in the catch.
							mBankWebPageEntity.bankId = onclick.substring(
									onclick.indexOf("('") + 2, onclick.indexOf("')"));
							mBankList.add(mBankWebPageEntity);
						}
					}
				}
			}
			
			// Assigned last, so after an exception both stay null and callers see no bank list.
			mBankWebPage.mBankList = mBankList;
			mBankWebPage.inputParams = inParam;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return mBankWebPage;
	}
	
	/**
	 * 解析bankList
	 * @param baseUrl
	 * @param param
	 * @return 支付跳转的Url与参数
	 */
	public static BankWebPageFormList parseBankList(String baseUrl,String param) {
		
		// Same steps as the map overload; only the request body differs, passed to sendPostRequest
		// as a string.
		BankWebPageFormList mBankWebPage = new BankWebPageFormList();
		
		try {
			String html = HttpsUtil.sendPostRequest(baseUrl, param);
			Document doc = Jsoup.parse(html);

			Elements eles = doc.getElementsByTag("form");

			Element bankFormEle = null;

			// 此处取第一个符合条件的form作为银行表单
			for (Element formElement : eles) {
				if (formElement.attr("action") != null
						&& formElement.attr("method") != null
						&& formElement.attr("method").equals("post")) {
					bankFormEle = formElement;
					break;
				}
			}

			String baseUrlPay = baseUrl.substring(0, baseUrl.indexOf('/', baseUrl.indexOf("//") + 2));
			String url = bankFormEle.attr("action");

			url = baseUrlPay + url;
			mBankWebPage.url = url;
			Map<String, String> inParam = new HashMap<String, String>();
			List<BankWebPageEntity> mBankList = new ArrayList<>();
			// 循环遍历银行list
			Elements childEles = bankFormEle.getAllElements();
			for (Element subEle : childEles) {
				Tag tag = subEle.tag();

				if (tag != null && !tag.toString().equals("")) {
					if (tag.toString().equals("input")) {// 输入节点解析为隐藏字段

						String name = subEle.attr("name");
						String value = subEle.attr("value");

						inParam.put(name, value);

					} else if (tag.toString().equals("img")) {// 图片节点解析
						String onclick = subEle.attr("onclick");
						if (onclick != null && !onclick.equals("")) {
							BankWebPageEntity mBankWebPageEntity = new BankWebPageEntity();
							mBankWebPageEntity.img = baseUrlPay + "/pay/" + subEle.attr("src");
							mBankWebPageEntity.title = subEle.attr("title");
							mBankWebPageEntity.bankId = onclick.substring(
									onclick.indexOf("('") + 2, onclick.indexOf("')"));
							mBankList.add(mBankWebPageEntity);
						}
					}
				}
			}
			
			mBankWebPage.mBankList = mBankList;
			mBankWebPage.inputParams = inParam;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return mBankWebPage;
	}
}
