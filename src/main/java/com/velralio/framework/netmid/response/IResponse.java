package com.velralio.framework.netmid.response;

/**
 * The reply of a request, made from the body the server sent.
 */
public interface IResponse<T> {

    T getContent();

    void setContent(String content);
}
