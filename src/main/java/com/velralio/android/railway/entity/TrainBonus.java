/*
 * Train bonus data bound to JSON by fastjson under the field names. lowerPrice is a String while
 * upperPrice is a double, so the two bounds need different handling before they can be compared.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TrainBonus implements Serializable {
    private static final long serialVersionUID = 1L;
    @JSONField(name = "lowerPrice")
    public String lowerPrice;
    @JSONField(name = "upperPrice")
    public double upperPrice;
    @JSONField(name = "santisfied")
    public boolean santisfied;
    @JSONField(name = "working")
    public boolean working;
}
