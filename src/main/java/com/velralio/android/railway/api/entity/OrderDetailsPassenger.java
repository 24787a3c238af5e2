/*
 * Model of the passenger on one order ticket: name, certificate type and certificate number as
 * strings, each null when absent.
 */
package com.velralio.android.railway.api.entity;

import java.io.Serializable;

/**
 * The passenger of an OrderDetailsTicket.
 */
public class OrderDetailsPassenger implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    /** 证件类型 */
    public String certType;
    /** 证件号 */
    public String certNo;

    public String getName() {
        return name;
    }

    public String getCertType() {
        return certType;
    }

    public String getCertNo() {
        return certNo;
    }
}
