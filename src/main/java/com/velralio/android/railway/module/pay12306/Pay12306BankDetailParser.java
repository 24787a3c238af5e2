/*
 * Resolves where a payment web view should post for a chosen bank. parseBankRequest matches the
 * bank name to a BankEnum, and only the ZhangHangWeb case fetches anything: it posts the params,
 * reads the form with id TurnToMBPay and returns that form's action and inputs. Every other
 * matched case, and an empty bank name, returns the given url and params unchanged. The only null
 * return is the branch taken when getBankEnum yields null.
 */
package com.velralio.android.railway.module.pay12306;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 支付银行网页解析
 *
 */
public class Pay12306BankDetailParser {
    /**
     * 支付银行网页解析
     *
     * @param bankName 跳转要指定的银行
     * @param baseUrl  接口地址
     * @param params   接口参数
     * @return 为获取appWeb替换到url和params 返回null则视为解析失败
     */
    public static Pay12306BankDetailEntity parseBankRequest(String bankName, String baseUrl, Map<String, String> params) {

        Pay12306BankDetailEntity mBankDetailEntity = null;

        // 如果未指定银行则直接Webview不进行解析
        if (TextUtils.isEmpty(bankName)) {
            // With no bank name there is nothing to match, so the caller's url and params go
            // straight through for the web view to post.
            mBankDetailEntity = new Pay12306BankDetailEntity();
            mBankDetailEntity.url = baseUrl;
            mBankDetailEntity.params = params;
            return mBankDetailEntity;
        }

        // 先获得支付的银行类型
        BankEnum mBankEnum = BankEnum.getBankEnum(bankName);

        if (mBankEnum == null) {
            return null;
        }

        // zhifubaoWeb and UNKnowWeb take the default branch and return the inputs unchanged, like
        // the empty-name case.
        switch (mBankEnum) {
            case ZhangHangWeb:
                mBankDetailEntity = parseZhaoHangBankWeb(baseUrl, params);
                break;
            case JianhangWeb:
                mBankDetailEntity = parseJianHangBankWeb(baseUrl, params);
                break;
            default:
                mBankDetailEntity = new Pay12306BankDetailEntity();
                mBankDetailEntity.url = baseUrl;
                mBankDetailEntity.params = params;
                break;
        }

        return mBankDetailEntity;
    }

    /**
     * 解析招商银行支付网页
     *
     * @param baseUrl 接口地址
     * @param params  接口参数
     */
    private static Pay12306BankDetailEntity parseZhaoHangBankWeb(String baseUrl, Map<String, String> params) {

        // params starts as an empty HashMap inside the entity, so the loop below can add to it
        // directly.
        Pay12306BankDetailEntity mDetailEntity = new Pay12306BankDetailEntity();

        try {

            // 解析得到Dom视图
            Document doc = Jsoup.connect(baseUrl).data(params).postDataCharset("utf-8").post();

            // 解析网页跳转
            Element formEl = doc.getElementById("TurnToMBPay");

            // 获得Form地址
            String url = formEl.attr("action");

            // The action is used as it stands and is not joined to baseUrl.
            mDetailEntity.url = url;

            // getAllElements returns the form itself plus every descendant, so inputs nested at
            // any depth are found.
            Elements inputElements = formEl.getAllElements();

            for (Element element : inputElements) {
                if (element.tag().toString().equals("input")) {
                    String name = element.attr("name");
                    String value = element.attr("value");

                    // Inputs with an empty name or value are dropped; a repeated name keeps the
                    // last value.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        mDetailEntity.params.put(name, value);
                    }
                }
            }

        } catch (Exception ex) {
            // Any failure falls back to the original url and params and replaces whatever was
            // partly filled. This includes a missing TurnToMBPay form, where formEl is null.
            ex.printStackTrace();
            mDetailEntity.url = baseUrl;
            mDetailEntity.params = params;
        }

        return mDetailEntity;
    }

    /**
     * 解析建设银行支付网页
     *
     * @param baseUrl 接口地址
     * @param params  接口参数
     */
    private static Pay12306BankDetailEntity parseJianHangBankWeb(String baseUrl, Map<String, String> params) {
        // No page is fetched for this bank; the inputs pass through as in the default case.
        Pay12306BankDetailEntity mDetailEntity = new Pay12306BankDetailEntity();
        mDetailEntity.url = baseUrl;
        mDetailEntity.params = params;
        return mDetailEntity;
    }

    /**
     * Result of parseBankRequest: the URL to load and the fields to post to it.
     */
    public static class Pay12306BankDetailEntity {
        public String url; // 跳转连接

        public Map<String, String> params = new HashMap<String, String>(); // 提交参数
    }

    public static enum BankEnum {

        /**
         * Each constant's name is a substring searched for in the bank name passed in, and the
         * first contained name in declaration order wins.
         */
        ZhangHangWeb("招商银行"), JianhangWeb("建设银行"), zhifubaoWeb("支付宝"), UNKnowWeb("未知银行");

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        String name;

        private BankEnum(String name) {
            this.name = name;
        }

        /**
         * 根据银行名称获取银行类型
         *
         * @param mBankName 银行名称
         */
        public static BankEnum getBankEnum(String mBankName) {

            // Example: "招商银行信用卡" contains "招商银行", so ZhangHangWeb is returned; a name containing
            // none of the four falls through to UNKnowWeb. mBankName must be non-null.
            for (BankEnum mBankEnum : BankEnum.values()) {
                if (mBankName.contains(mBankEnum.getName())) {
                    return mBankEnum;
                }
            }

            return UNKnowWeb;
        }
    }
}
