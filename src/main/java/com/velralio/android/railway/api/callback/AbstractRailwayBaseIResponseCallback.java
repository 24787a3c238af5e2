/*
 * Second layer of the response callback chain: AbstractStringResponseCallback turns the reply into
 * T and calls onTaskPostResponse here, which can vet it with checkTaskPost before handing it to
 * the subclass's onTaskPost. Errors take the other path through onTaskError, where checkTaskError
 * hands every ApiError to RailwayReponseJsonUtils.checkNetworkError and keeps it from the
 * subclass, so only other errors reach the three-argument onTaskError. The lifecycle overrides
 * only call the parent.
 */
package com.velralio.android.railway.api.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velralio.android.railway.api.RailwayReponseJsonUtils;
import com.velralio.android.railway.api.entity.BaseApiResult;
import com.velralio.android.railway.api.error.ApiError;
import com.velralio.android.railway.api.error.ApiErrorEnum;
import com.velralio.android.railway.api.error.ApiErrorHelper;
import com.velralio.android.railway.module.LogModule;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;

/**
 * 所有callback的处理都应派生这个<br>
 * 1，用于进行网络错误的统一处理。<br>
 * 2，onTaskError，onTaskPost要特别注意。<br>
 */
public abstract class AbstractRailwayBaseIResponseCallback<E extends RequestOption, T>
        extends AbstractStringResponseCallback<E, T> {

    private static String TAG = "AbstractRailwayBaseIResponseCallback";

    public AbstractRailwayBaseIResponseCallback(Context mContext, E request, T response,
            boolean isCheckResponce) {
        super(mContext, request, response, isCheckResponce);
    }

    @Override
    public void onTaskCancel(ElongRequest task) {
        super.onTaskCancel(task);
    }

    @Override
    public void onTaskDoing(ElongRequest task) {
        super.onTaskDoing(task);
    }

    @Override
    public void onTaskError(ElongRequest task, NetFrameworkError error) {
        // The parent handler runs first, before the request option is read or the error is
        // filtered.
        super.onTaskError(task, error);
        E request = null;
        try {
            request = (E) task.getRequestOption();
        } catch (Exception ex) {
            ex.printStackTrace();
            // If the option cannot be read, the stack trace is printed and the error goes no
            // further, so the subclass is never told about it.
            return;
        }


        // 对ApiErrorEnum的状态进行统一处理。
        if (checkTaskError(task, error)) {
            // 特定错误的处理方法
            onTaskError(task, request, error);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskPostResponse(ElongRequest task, RequestOption request, Object response2) {
            E request2 = null;
            try {
                request2 = (E) task.getRequestOption();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failure to read the option is reported as an API_ERROR_CONVERSION error
                // through onTaskError, so it passes through checkTaskError like any other error.
                onTaskError(task, ApiErrorHelper.createApiError(ApiErrorEnum.API_ERROR_CONVERSION,
                        null));
                return;
            }
            T t = (T) response2;
            // isCheckResponce comes from the constructor; the API classes pass false for content,
            // version and refund-code calls, so those replies skip checkTaskPost entirely.
            if (this.isCheckResponce) {
                if (checkTaskPost(task, response2)) {
                    onTaskPost(task, request2, t);
                }
            } else {
                onTaskPost(task, request2, t);
            }
    }

    @Override
    public void onTaskReady(ElongRequest task) {
        super.onTaskReady(task);
    }

    @Override
    public void onTaskTimeoutMessage(ElongRequest task) {
        super.onTaskTimeoutMessage(task);
    }

    private void printObj(String pre, Object obj) {
        try {
            String logStr = JSON.toJSONString(obj);
            LogModule.d(TAG, pre + "\n" + logStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    
    /**
     * 检查网络错误。
     * 
     * @return true继续执行，false请停止执行。
     */
    @Override
    public boolean checkTaskError(ElongRequest task, NetFrameworkError error) {
        // Returns false for any ApiError once RailwayReponseJsonUtils has handled it, and true for
        // every other error, including null.
        boolean ret = true;

        // 错误 的处理。
        if (error != null && error instanceof ApiError) {
            RailwayReponseJsonUtils.checkNetworkError(mContext, task, (ApiError) error);
            ret = false;
        }
        return ret;
    }

    /**
     * 对于其他产品的正常返回值进行统一处理。
     * 
     * @return true继续执行，false请停止执行。
     */
    protected boolean checkTaskPost(ElongRequest task, Object response) {
        // While the activity is finishing the reply is dropped before any other check, so
        // onTaskPost never runs for a closing screen; activity is inherited from
        // SimpleDialogResponseCallback.
        if (this.activity != null && this.activity.isFinishing()) {
            return false;
        }

        boolean ret = true;
        // Only BaseApiResult replies are vetted: a String or JSONObject reply always passes, and
        // for a BaseApiResult the result of RailwayReponseJsonUtils.checkNetworkResponse decides
        // whether onTaskPost runs.
        if (ret && response instanceof BaseApiResult) {
            ret = RailwayReponseJsonUtils.checkNetworkResponse(mContext, task,
                    (BaseApiResult) response);
        }
        return ret;
    }

    
    /**
     * 错误的回调
     */
    public abstract void onTaskError(ElongRequest task, E requestoption, NetFrameworkError error);

    /**
     * 请求成功的回调
     */
    public abstract void onTaskPost(ElongRequest task, E requestoption, T response);
}
