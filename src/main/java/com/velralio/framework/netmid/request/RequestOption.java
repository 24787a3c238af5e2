package com.velralio.framework.netmid.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.response.IResponse;

/**
 * The parameters of one request: either the JSON object given to setJsonParam or, when none is
 * given, the public fields of the subclass. A "Header" object among them is sent as HTTP headers.
 */
public class RequestOption {

    private JSONObject jsonParam;

    private JSONObject httpHeader = new JSONObject();

    private IHusky husky;

    private Class<? extends IResponse<?>> beanClass;

    private String content;

    public void setJsonParam(JSONObject jsonParam) {
        this.jsonParam = jsonParam;
    }

    @JSONField(serialize = false)
    public JSONObject getHttpHeader() {
        return httpHeader;
    }

    @JSONField(serialize = false)
    public IHusky getHusky() {
        return husky;
    }

    public void setHusky(IHusky husky) {
        this.husky = husky;
    }

    @JSONField(serialize = false)
    public Class<? extends IResponse<?>> getBeanClass() {
        return beanClass;
    }

    public void setBeanClass(Class<? extends IResponse<?>> beanClass) {
        this.beanClass = beanClass;
    }

    @JSONField(serialize = false)
    public int getQueneLev() {
        return husky.getQueneLev();
    }

    /**
     * Makes the JSON text to send and takes the Header out of it; returns this option.
     */
    public RequestOption process() {
        JSONObject params = jsonParam != null ? (JSONObject) jsonParam.clone() : (JSONObject) JSON.toJSON(this);
        Object header = params.remove("Header");
        if (header instanceof JSONObject) {
            httpHeader.putAll((JSONObject) header);
        }
        content = params.toJSONString();
        return this;
    }

    /**
     * The JSON text made by process().
     */
    public String build() {
        return content;
    }
}
