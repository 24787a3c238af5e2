/*
 * Maps a response carrying error status, a wrapper id, and a verification image with its length
 * and an isImageClick flag. Every scalar except IsError is kept as a String. fastjson reads and
 * writes every field through annotated getter and setter pairs.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RailwayRandCodeResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean IsError;
	private String ErrorMessage;
	private String ErrorCode;
	private String wrapperId;
	
	//验证码图片
	private String image;
	//长度
	private String length;
	
	//是否可点击
	private String isImageClick;
	
	public RailwayRandCodeResult() {
		super();
	}

	/**
	 * The annotation pins the key IsError; without it fastjson would derive isError from the
	 * getter name isIsError.
	 */
	@JSONField(name="IsError")
	public boolean isIsError() {
		return IsError;
	}
	
	@JSONField(name="IsError")
	public void setIsError(boolean isError) {
		IsError = isError;
	}

	@JSONField(name="ErrorMessage")
	public String getErrorMessage() {
		return ErrorMessage;
	}

	@JSONField(name="ErrorMessage")
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	@JSONField(name="ErrorCode")
	public String getErrorCode() {
		return ErrorCode;
	}


	@JSONField(name="ErrorCode")
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	@JSONField(name="wrapperId")
	public String getWrapperId() {
		return wrapperId;
	}

	@JSONField(name="wrapperId")
	public void setWrapperId(String wrapperId) {
		this.wrapperId = wrapperId;
	}

	/**
	 * Holds the image exactly as received, as a String; no decoding happens in this class.
	 */
	@JSONField(name="image")
	public String getImage() {
		return image;
	}

	@JSONField(name="image")
	public void setImage(String image) {
		this.image = image;
	}

	@JSONField(name="length")
	public String getLength() {
		return length;
	}

	@JSONField(name="length")
	public void setLength(String length) {
		this.length = length;
	}


	/**
	 * isImageClick is a String rather than a boolean, so callers compare its text value.
	 */
	@JSONField(name="isImageClick")
	public String getIsImageClick() {
		return isImageClick;
	}

	@JSONField(name="isImageClick")
	public void setIsImageClick(String isImageClick) {
		this.isImageClick = isImageClick;
	}

}
