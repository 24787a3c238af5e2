/*
 * Caller-facing callback contract: onTaskPost gets the framework task, the typed request option
 * and the parsed response, while the five other events get only the option.
 * ApiBridgeResponseCallBack drives these methods.
 */
package com.velralio.android.railway.api.callback;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;

/**
 * 这个类集成了netframework的网络回调接口所有接口，用于构架特殊netcallback。<br>
 * 
 */
public interface IApiCallback<E extends RequestOption, T> {

    public abstract void onTaskPost(ElongRequest task, E request, T response);

    public abstract void onTaskError(E request, NetFrameworkError error);

    public abstract void onTaskCancel(E request);

    public abstract void onTaskDoing(E request);

    public abstract void onTaskReady(E request);

    public abstract void onTaskTimeoutMessage(E request);
}
