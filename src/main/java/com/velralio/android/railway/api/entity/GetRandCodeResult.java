/*
 * Response for a verification code: wrapperId, the image field, an isImageClick flag that selects
 * click or typed input, and the code length as text.
 */
package com.velralio.android.railway.api.entity;

public class GetRandCodeResult extends BaseRailwayResponse {

    public String wrapperId;
    public String image;
    /**
     * 图片点选需要用到此字段，数据确认标示，值为{0/1}。 0：可疑时，不可进行图片点选 使用 数字验证码，发送至手机 1：<font color="red">文字验证码，用户可选择del倒退</font>，图片顺序打乱
     */
    public String isImageClick;
    /**
     * 图片验证码长度
     */
    public String length;
}
