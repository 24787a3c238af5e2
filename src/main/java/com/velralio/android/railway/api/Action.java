package com.velralio.android.railway.api;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velralio.android.railway.api.callback.AbstractRailwayBaseIResponseCallback;
import com.velralio.android.railway.api.error.ApiErrorEnum;
import com.velralio.android.railway.api.error.ApiErrorHelper;
import com.velralio.android.railway.module.LogModule;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;

/**
 * Sends requests through RequestExecutor and attaches the response class and husky to the option
 * first.
 */
public class Action {
    private static final String TAG = "Action";

    /**
     * 接口请求发起<br/>
     *
     * callback里面需要实现业务逻辑的成功、失败处理。<br/>
     *
     * @param option         接口配置信息，包括url、params、header等信息
     * @param husky          标注接口gateway、api两个参数
     * @param beanClass      接口返回的响应实体class，为null时使用BaseResponse
     * @param callback       参考{@link IResponseCallback},
     *                       自定义的{@link AbstractRailwayBaseIResponseCallback}，返回实体
     * @param isShowLoading 是否显示loading
     * @return
     */
    public ElongRequest requestHttp(RequestOption option, IHusky husky,
                                    Class<? extends IResponse<?>> beanClass,
                                    IResponseCallback callback,
                                    boolean isShowLoading) {
        // Without a bean class the response is parsed as BaseResponse.
        if (beanClass != null) {
            option.setBeanClass(beanClass);
        } else {
            option.setBeanClass(BaseResponse.class);
        }
        option.setHusky(husky);

        ElongRequest mElongRequest = null;
        // Any exception from process, execute or setShowDialog reaches the callback as an unknown
        // API error with a null task. The caller may then get a null request.
        try {
            mElongRequest = RequestExecutor.executeRequest(option.process(), callback);
            mElongRequest.setShowDialog(isShowLoading);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onTaskError(
                    null,
                    ApiErrorHelper.createApiError(ApiErrorEnum.API_ERROR_UNKNOW, e));
        }
        return mElongRequest;
    }

    /**
     * 定制的接口请求框架请求
     *
     * @param mContext   上下文
     * @param api        Api对象配置，包含请求gateway和url
     * @param callback   定制的返回相应类
     * @param isShowLoading 是否要显示加载框
     * @param <E>        请求对象
     * @param <T>        响应对象
     * @return
     */
    public <E extends RequestOption, T> ElongRequest requestHttp(Context mContext, RailwayHusky api, final AbstractRailwayBaseIResponseCallback<E, T> callback, boolean isShowLoading) {
        // The option and response class both come from the callback, so the callback must supply
        // them before this call.
        E option = callback.getOption();
        option.setBeanClass(callback.getBeanClass());
        option.setHusky(api);

        ElongRequest mElongRequest = null;
        // Failures reach the callback's three-argument onTaskError as an unknown API error with a
        // null task (the two-argument one reads the task), and the return may be null.
        try {
            mElongRequest = RequestExecutor.executeRequest(option.process(), callback);
            mElongRequest.setShowDialog(isShowLoading);
            Log.e("elong request:api", api.toString());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onTaskError(null, option,
                    ApiErrorHelper.createApiError(ApiErrorEnum.API_ERROR_UNKNOW, e));
        }
        return mElongRequest;
    }

    /**
     * Serialization failures are swallowed so logging never interrupts a request.
     */
    private void printObj(String tag, Object obj) {
        try {
            String ss = JSON.toJSONString(obj);
            LogModule.d(TAG, tag + "\n" + ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
