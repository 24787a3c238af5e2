/*
 * Response holding a list of saved invoice delivery addresses; each Addresses entry is a plain
 * public-field record with region, recipient, phone and a default flag.
 */
package com.velralio.android.railway.api.entity;

import java.util.List;

/**
 * 获取常用发票收件信息Resp
 *
 */
public class GetAddressListResp extends BaseRailwayResponse {

    /**
     * Public with no guard, so it is null when the response omits the list and callers must check
     * before iterating.
     */
    public List<Addresses> addresses;

    public static class Addresses {
        /**
         * 区域代码
         */
        public String areaCode;
        /**
         * 城市
         */
        public String city;
        /**
         * 详细地址
         */
        public String addressContent;
        /**
         * 邮编
         */
        public String postcode;
        /**
         * 收件人姓名
         */
        public String name;
        /**
         * 区
         */
        public String district;
        /**
         * 座机或手机号码,手机号码需要对其校验
         */
        public String phoneNo;
        // 主键
        public long Id;
        // 是否默认
        public boolean isDefault;
        // 省
        public String province;
    }
}
