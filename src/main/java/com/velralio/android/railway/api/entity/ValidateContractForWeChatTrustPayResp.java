/*
 * Reply to the WeChat trust-pay contract check, adding only the contract state code.
 */
package com.velralio.android.railway.api.entity;

public class ValidateContractForWeChatTrustPayResp extends BaseRailwayResponse {

    private static final long serialVersionUID = 1L;

    /** 签约状态，2 为未签约 */
    public int contractResult;
}
