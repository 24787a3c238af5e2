/*
 * Adapts the framework callback chain to an IApiCallback supplied by the caller. Each lifecycle
 * event first runs the parent handler and is then forwarded with the request option taken from the
 * task; success and error arrive through the parent's two abstract hooks and are forwarded as
 * well. A null callback turns every forward into a no-op.
 */
package com.velralio.android.railway.api.callback;

import android.content.Context;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;

/**
 * 将网络框架的回调桥接到IApiCallback。<br>
 */
public class ApiBridgeResponseCallBack<E extends RequestOption, T, F extends IApiCallback<E, T>>
        extends AbstractRailwayBaseIResponseCallback<E, T> {

    /**
     * The caller's callback; the API classes pass an AbstractApiCallback here.
     */
    F callback;

    public ApiBridgeResponseCallBack(Context mContext, E request, T response, F callback,
            boolean isCheckResponce) {
        super(mContext, request, response, isCheckResponce);
        this.callback = callback;
    }

    @Override
    public void onTaskPost(ElongRequest task, E request, T response) {
        if (callback != null) {
            callback.onTaskPost(task, request, response);
        }
    }

    @Override
    public void onTaskCancel(ElongRequest task) {
        super.onTaskCancel(task);
        if (callback != null) {
            callback.onTaskCancel((E) task.getRequestOption());
        }
    }

    @Override
    public void onTaskDoing(ElongRequest task) {
        super.onTaskDoing(task);
        if (callback != null) {
            callback.onTaskDoing((E) task.getRequestOption());
        }
    }

    @Override
    public void onTaskReady(ElongRequest task) {
        super.onTaskReady(task);
        if (callback != null) {
            callback.onTaskReady((E) task.getRequestOption());
        }
    }

    @Override
    public void onTaskTimeoutMessage(ElongRequest task) {
        super.onTaskTimeoutMessage(task);
        if (callback != null) {
            callback.onTaskTimeoutMessage((E) task.getRequestOption());
        }
    }

    @Override
    public void onTaskError(ElongRequest task, E request, NetFrameworkError error) {
        // Only errors that checkTaskError lets through arrive here, so an ApiError never reaches
        // the caller's onTaskError.
        if (this.callback != null) {
            this.callback.onTaskError(request, error);
        }
    }

}
