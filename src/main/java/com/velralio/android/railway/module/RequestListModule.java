/*
 * Tracks network requests so that those with a nonzero queue level can be paused and resumed.
 * initList must run before the other methods, which use both lists. moveToWaitingList cancels such
 * running requests that are still in progress but not yet on the network, and parks them.
 * moveToRunningList retries every parked request and puts it back into the running list.
 */
package com.velralio.android.railway.module;

import com.velralio.framework.netmid.ElongRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestListModule {

    private List<ElongRequest> runningList; //正在进行的网络请求,queneLev不为0的请求
    private List<ElongRequest> waitingList; //等待中的网络请求,queneLev不为0的请求

    public void initList() {
        runningList = new ArrayList<ElongRequest>();
        waitingList = new ArrayList<ElongRequest>();
    }

    public void addRunningList(ElongRequest request) {
        runningList.add(request);
    }

    public void moveToWaitingList() {
        ElongRequest request;
        Iterator<ElongRequest> it = runningList.iterator();
        while (it.hasNext()) {
            request = it.next();
            if (isAbortLevelRequest(request)) {
                if (request.isProcess() && !request.isInNetworkProcess()) {     //request isProcess and not in network Process can add to wating queue
                    request.cancel();
                    // Removing through the iterator keeps the loop valid while it changes
                    // runningList.
                    it.remove();
                    waitingList.add(request);
                }
            }
        }
    }

    public void moveToRunningList() {
        // Every waiting request is retried, in the order it was parked, and the waiting list is
        // then emptied.
        for (ElongRequest request : waitingList) {
            request.retry();
            runningList.add(request);
        }
        waitingList.clear();
    }

    /**
     * Cancels matching requests but leaves both lists unchanged.
     */
    public void clearRequestList() {
        for (ElongRequest request : runningList) {
            if (isAbortLevelRequest(request)) {
                if (request.isProcess()) {
                    request.cancel();
                }
            }
        }
        for (ElongRequest request : waitingList) {
            if (isAbortLevelRequest(request)) {
                request.cancel();
            }
        }
    }

    private boolean isAbortLevelRequest(ElongRequest request) {
        // Level 0 marks a request that this module never cancels or parks.
        return request.getRequestOption().getQueneLev() != 0;
    }

}
