package com.velralio.android.railway.api.entity;

/**
 * Asks whether the user (CardNo) has signed the WeChat trust-pay contract.
 */
public class ValidateContractForWeChatTrustPayReq extends BaseRailwayRequestOption {
}
