package com.velralio.android.railway.entity;

import java.io.Serializable;

/**
 * What the insurance page's clickComplete hands back as JSON. It is only passed on in an
 * OrderFillinJSCompleteEvent; no field of it is read.
 */
public class OrderFillinJsInsuranceEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
