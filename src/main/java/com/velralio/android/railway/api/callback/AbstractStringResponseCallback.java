/*
 * Turns the framework's StringResponse into the caller's type T and passes it to
 * onTaskPostResponse. The runtime type of the response object given to the constructor picks the
 * conversion: a String prototype gets the raw body, a JSONObject gets a fastjson tree, and a
 * BaseApiResult gets the body bound to that prototype's own class. Failures while reading the
 * option, casting or parsing are reported as API_ERROR_CONVERSION through onTaskError.
 */
package com.velralio.android.railway.api.callback;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.android.railway.api.entity.BaseApiResult;
import com.velralio.android.railway.api.error.ApiErrorEnum;
import com.velralio.android.railway.api.error.ApiErrorHelper;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

/**
 * 
 * 抽象的回调方法，将请求的数据格式进行一次转换
 * 
 * 
 */
public abstract class AbstractStringResponseCallback<E extends RequestOption, T> extends SimpleDialogResponseCallback {

    private static String TAG = "AbstractStringResponseCallback";

    /**
     * When true, the subclass vets a parsed reply before delivering it.
     */
    boolean isCheckResponce = false;

    E option;

    /**
     * Serves as a type sample: onTaskPost uses only its class to choose the parse path and never
     * reads its field values.
     */
    T response;

    public AbstractStringResponseCallback(Context context, E option, T response,
            boolean isCheckResponce) {
        super(context);
        this.option = option;
        this.response = response;
        this.isCheckResponce = isCheckResponce;
    }

    public void setOption(E option) {
        this.option = option;
    }

    public E getOption() {
        return this.option;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    /**
     * Names StringResponse as the bean class, matching the cast applied to the response in
     * onTaskPost.
     */
    public Class<StringResponse> getBeanClass() {
        return StringResponse.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskPost(ElongRequest task, IResponse<?> response) {
        // The parent handler runs before any conversion.
        super.onTaskPost(task, response);

        E option;
        StringResponse stringResponse;
        try {
            // The option is read from the task, not taken from the option field.
            option = (E) task.getRequestOption();
            stringResponse = (StringResponse) response;
        } catch (Exception ex) {
            ex.printStackTrace();
            onTaskError(task, ApiErrorHelper.createApiError(ApiErrorEnum.API_ERROR_CONVERSION, null));
            return;
        }
        // log
        try {
            // Replies are logged only where the tag is loggable at DEBUG. Any exception logging
            // raises is swallowed so delivery still happens.
            if (Log.isLoggable("elong network", Log.DEBUG)) {
                Log.e("elong network", task.getRequestOption().getHusky().toString());
                Log.e("elong network",JSON.toJSONString(stringResponse.getContent()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A String prototype receives the body unparsed.
        if (getResponse() instanceof String) {
            T t = (T) stringResponse.getContent();
            onTaskPostResponse(task, option, t);

        } else if (getResponse() instanceof JSONObject) {
            JSONObject t = null;
            try {
                t = JSON.parseObject(stringResponse.getContent());
            } catch (Exception ex1) {
                ex1.printStackTrace();
                onTaskError(task, ApiErrorHelper.createApiError(ApiErrorEnum.API_ERROR_CONVERSION, null));
                return;
            }
            onTaskPostResponse(task, option, (T) t);

        } else if (getResponse() instanceof BaseApiResult) {
            T t = null;
            try {
                // The target class is the prototype's concrete class, so a prototype of a
                // BaseApiResult subclass yields an instance of that subclass rather than of
                // BaseApiResult.
                t = (T) JSON.parseObject(stringResponse.getContent(), (Class<T>) getResponse()
                        .getClass());
            } catch (Exception ex1) {
                ex1.printStackTrace();
                onTaskError(task, ApiErrorHelper.createApiError(ApiErrorEnum.API_ERROR_CONVERSION, null));
                return;
            }
            // A parse that returns null instead of throwing is reported as API_ERROR_UNKNOW, not
            // as a conversion error.
            if (t == null) {
                onTaskError(task,
                        ApiErrorHelper.createApiError(ApiErrorEnum.API_ERROR_UNKNOW, null));
                return;
            }
            onTaskPostResponse(task, option, (T) t);

        }
    }

    public abstract void onTaskPostResponse(ElongRequest task, E request, T response);

}
