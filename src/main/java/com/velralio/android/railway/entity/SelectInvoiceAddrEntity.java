/*
 * One mailing address for invoice delivery, with its fee, delivery price and description, and
 * checked and default flags, both false at first. isCanDeliver is a String, so callers compare
 * text, not a boolean.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;

public class SelectInvoiceAddrEntity implements Serializable {

    public boolean isChecked = false;
    public double fee;
    public long Id;
    public String province;
    public String city;
    public String district;
    public String addrs; // 邮寄地址
    public String persionName; // 取货人姓名
    public String phoneNo;
    public String postcode;

    public boolean isDefault;
    public String deliverPrice;
    public String deliverDescription;
    public String areaCode;
    public String isCanDeliver;

}
