package com.velralio.framework.netmid.response;

/**
 * Keeps the body of the reply as it came.
 */
public class BaseResponse implements IResponse<String> {

    private String content;

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }
}
