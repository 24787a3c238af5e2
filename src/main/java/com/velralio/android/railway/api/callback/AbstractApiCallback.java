/*
 * Supplies empty bodies for every IApiCallback method except onTaskPost, so a caller of the
 * railway API classes overrides only the success handler and whichever lifecycle or error events
 * it needs.
 */
package com.velralio.android.railway.api.callback;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.request.RequestOption;

public abstract class AbstractApiCallback<E extends RequestOption, T> implements IApiCallback<E, T> {

    @Override
    public void onTaskError(E request, NetFrameworkError error) {

    }

    @Override
    public void onTaskCancel(E request) {

    }

    @Override
    public void onTaskDoing(E request) {

    }

    @Override
    public void onTaskReady(E request) {

    }

    @Override
    public void onTaskTimeoutMessage(E request) {

    }

}
