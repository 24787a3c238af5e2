/*
 * Response bean holding a ticket price, a return price, a fee, a rate, a message and a wrapperId
 * along with the inherited error state, bound by fastjson. The three inherited error properties
 * are overridden only to pin their JSON keys to the capitalized names IsError, ErrorMessage and
 * ErrorCode, while the other fields use lowercase keys equal to their names. Every value is kept
 * as a String exactly as received.
 */
package com.velralio.android.railway.api.callback;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.android.railway.api.entity.BaseRailwayResponse;

public class GetRefundInfo12306Result extends BaseRailwayResponse {

    private static final long serialVersionUID = 1L;
    /**
     * Fields are public as well as exposed through annotated accessors, so callers may read them
     * either way.
     */
    public String wrapperId;
    public String message;
    public String ticketPrice;
    public String rate;
    public String returnPrice;
    public String fee;
    

    /**
     * Reads the inherited IsError field directly; the annotation on both getter and setter fixes
     * the JSON key as IsError for parsing and serializing alike.
     */
    @Override
    @JSONField(name = "IsError")
    public boolean isIsError() {
        return this.IsError;
    }

    @Override
    @JSONField(name = "IsError")
    public void setIsError(boolean IsError) {
        this.IsError = IsError;
    }

    @Override
    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return this.ErrorMessage;
    }

    @Override
    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    @Override
    @JSONField(name = "ErrorCode")
    public String getErrorCode() {
        return this.ErrorCode;
    }

    @Override
    @JSONField(name = "ErrorCode")
    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    /**
     * The key matches the Java name, and a reply without it leaves the field null.
     */
    @JSONField(name = "wrapperId")
    public String getWrapperId() {
        return this.wrapperId;
    }

    @JSONField(name = "wrapperId")
    public void setWrapperId(String wrapperId) {
        this.wrapperId = wrapperId;
    }

	@JSONField(name = "message")
	public String getMessage() {
		return message;
	}

	@JSONField(name = "message")
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Prices and the fee arrive as text, so any arithmetic on them needs parsing by the caller and
	 * must cope with null or non-numeric values.
	 */
	@JSONField(name = "ticketPrice")
	public String getTicketPrice() {
		return ticketPrice;
	}

	@JSONField(name = "ticketPrice")
	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	@JSONField(name = "rate")
	public String getRate() {
		return rate;
	}

	@JSONField(name = "rate")
	public void setRate(String rate) {
		this.rate = rate;
	}

	@JSONField(name = "returnPrice")
	public String getReturnPrice() {
		return returnPrice;
	}

	@JSONField(name = "returnPrice")
	public void setReturnPrice(String returnPrice) {
		this.returnPrice = returnPrice;
	}
	
	@JSONField(name = "fee")
	public String getFee() {
		return fee;
	}

	@JSONField(name = "fee")
	public void setFee(String fee) {
		this.fee = fee;
	}

        
}
