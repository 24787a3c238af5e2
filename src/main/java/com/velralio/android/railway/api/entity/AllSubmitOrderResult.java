/*
 * Subclasses SubmitOrderResult with no members, giving the combined submit a distinct type.
 */
package com.velralio.android.railway.api.entity;

public class AllSubmitOrderResult extends SubmitOrderResult{

}
