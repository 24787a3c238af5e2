/*
 * Response to a grab task submission, holding token, gorderId and notifyUrl strings.
 */
package com.velralio.android.railway.grab.entity;

import com.velralio.android.railway.api.entity.BaseRailwayResponse;

public class GrabTaskSubmitResult extends BaseRailwayResponse {
    public String token;
    
    public String gorderId;
    
    public String notifyUrl;
}
