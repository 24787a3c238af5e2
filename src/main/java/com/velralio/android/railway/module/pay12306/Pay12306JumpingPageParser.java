/*
 * Posts to a payment jump page and returns its first form whose method is "post" as a target URL
 * plus every input's name and value. Unlike the bank list parser, the action is kept exactly as
 * written and not joined to a host. Any failure, such as no matching form, is caught and leaves
 * both fields null.
 */
package com.velralio.android.railway.module.pay12306;

import com.velralio.android.railway.utils.HttpsUtil;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

/**
 * 支付银行跳转页解析
 * 
 */
public class Pay12306JumpingPageParser {
	
	public static class BankJumpingPageEntity{
		public String url; // 跳转连接
		public Map<String, String> params; // 提交参数
	}
	
	/**
	 * 支付银行跳转页解析
	 * @param baseUrl 接口地址
	 * @param params 接口参数
	 * @return 支付跳转的Url与参数
	 */
	public static BankJumpingPageEntity parseJumpRequest(String baseUrl,Map<String,String> params) {
		
		BankJumpingPageEntity mBankJumpingPage = new BankJumpingPageEntity();
		
		try {
			String html = HttpsUtil.sendPostRequest(baseUrl, params);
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

			// Example: action "/pay/bank" stays "/pay/bank" with no scheme or host added.
			String url = bankFormEle.attr("action");

			Map<String, String> inParam = new HashMap<String, String>();
			// 循环遍历表单元素
			Elements childEles = bankFormEle.getAllElements();
			for (Element subEle : childEles) {
				Tag tag = subEle.tag();

				if (tag != null && !tag.toString().equals("")) {
					if (tag.toString().equals("input")) {// 输入节点解析为隐藏字段

						String name = subEle.attr("name");
						String value = subEle.attr("value");

						// Inputs are kept even with empty names or values; a repeated name keeps
						// the last one.
						inParam.put(name, value);

					}
				}
			}
			
			// Both fields are set only after the walk, so an exception anywhere above leaves both
			// null.
			mBankJumpingPage.url = url;
			mBankJumpingPage.params = inParam;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return mBankJumpingPage;
	}
}
