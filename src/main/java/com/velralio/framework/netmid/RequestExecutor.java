package com.velralio.framework.netmid;

import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponseCallback;

public class RequestExecutor {

    /**
     * Starts the request in the background; the callback hears of it on the main thread.
     */
    public static ElongRequest executeRequest(RequestOption option, IResponseCallback callback) {
        ElongRequest request = new ElongRequest(option, callback);
        request.execute();
        return request;
    }
}
