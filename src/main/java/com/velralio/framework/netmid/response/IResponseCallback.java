package com.velralio.framework.netmid.response;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;

/**
 * Called on the main thread: onTaskReady first, onTaskDoing when the request goes on the network,
 * then one of onTaskPost, onTaskError or onTaskCancel. onTaskTimeoutMessage tells that the server
 * is slow while the request still runs.
 */
public interface IResponseCallback {

    void onTaskReady(ElongRequest request);

    void onTaskDoing(ElongRequest request);

    void onTaskPost(ElongRequest request, IResponse<?> response);

    void onTaskError(ElongRequest request, NetFrameworkError error);

    void onTaskCancel(ElongRequest request);

    void onTaskTimeoutMessage(ElongRequest request);
}
