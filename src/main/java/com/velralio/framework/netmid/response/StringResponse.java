package com.velralio.framework.netmid.response;

/**
 * The reply as a string (the JSON text the server sent).
 */
public class StringResponse extends BaseResponse {
}
