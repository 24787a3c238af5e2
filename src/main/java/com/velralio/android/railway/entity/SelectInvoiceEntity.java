/*
 * Groups the invoice address options with the chosen address, the recipient and description texts.
 * The list starts null and the selected flag starts false.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectInvoiceEntity implements Serializable {
    public ArrayList<SelectInvoiceAddrEntity> mInvoiceAddrList;
    public String addrs; // 邮寄地址
    public String persionName; // 取货人姓名
    public String des;
    public String order_des;
    public boolean isSelected = false;

}
