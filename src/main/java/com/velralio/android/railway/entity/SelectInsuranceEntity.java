/*
 * One insurance option in a selection list: a selected flag, prices and texts held as strings, and
 * an icon resource id.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;

public class SelectInsuranceEntity implements Serializable {
    public boolean isSelected;
    public String order_price;
    public String type;
    public String text;
    public String price;
    public String des;
    public int iconRes;
}
