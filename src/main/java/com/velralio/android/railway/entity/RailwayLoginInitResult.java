/*
 * Holds the login-initialization result for fastjson: the error flag, message and code, a
 * wrapperId, a user token, an image held as a String and an isImageClick value, also a String.
 * Each getter and setter carries @JSONField with the exact key, so the capitalized keys IsError,
 * ErrorMessage and ErrorCode map even though the accessor names use other casing.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RailwayLoginInitResult implements Serializable {
    private static final long serialVersionUID = 1L;
    // 错误信息
    private boolean IsError;
    private String ErrorMessage;
    private String ErrorCode;
    // 请求返回后的序列号
    private String wrapperId;
    // 登陆用户令牌
    private String userToken;
    // 验证码图片
    private String image;

    /**
     * Kept as a String rather than a boolean, so callers compare its text, and it is null when the
     * key is absent.
     */
    private String isImageClick;

    @JSONField(name = "IsError")
    public boolean isIsError() {
        return IsError;
    }

    @JSONField(name = "IsError")
    public void setIsError(boolean isError) {
        this.IsError = isError;
    }

    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }

    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    @JSONField(name = "ErrorCode")
    public String getErrorCode() {
        return ErrorCode;
    }

    @JSONField(name = "ErrorCode")
    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    @JSONField(name = "wrapperId")
    public String getWrapperId() {
        return wrapperId;
    }

    @JSONField(name = "wrapperId")
    public void setWrapperId(String wrapperId) {
        this.wrapperId = wrapperId;
    }

    @JSONField(name = "userToken")
    public String getUserToken() {
        return userToken;
    }

    @JSONField(name = "userToken")
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @JSONField(name = "image")
    public String getImage() {
        // Returns the image text exactly as received, and nothing here decodes or checks it.
        return image;
    }

    @JSONField(name = "image")
    public void setImage(String image) {
        this.image = image;
    }

    @JSONField(name = "isImageClick")
    public String getIsImageClick() {
        return isImageClick;
    }

    @JSONField(name = "isImageClick")
    public void setIsImageClick(String isImageClick) {
        this.isImageClick = isImageClick;
    }

}
