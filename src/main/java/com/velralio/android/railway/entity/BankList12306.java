/*
 * Pairs a bank name with its id in two public mutable fields, set once by the constructor.
 */
package com.velralio.android.railway.entity;

/**
 * 银行名称和相对应的编号列表
 */
public class BankList12306 {
    public String BankName;

    public String BankId;

    public BankList12306(String bankName, String bankId) {
        BankName = bankName;
        BankId = bankId;
    }
}
