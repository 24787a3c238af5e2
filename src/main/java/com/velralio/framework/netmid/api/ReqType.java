package com.velralio.framework.netmid.api;

/**
 * How a request goes out: JAVA_GET sends the parameters in the query, JAVA_POST_BODY and JAVA_PUT
 * in the body.
 */
public enum ReqType {
    JAVA_GET, JAVA_POST_BODY, JAVA_PUT
}
