/*
 * A hotel offered alongside a train order: id, name, picture URL, comment score, an integer lowest
 * price and an introduction text. The fields are public, and every one except HotelId also has a
 * getter and setter.
 */
package com.velralio.android.railway.entity;

import android.text.TextUtils;

public class Hotel {

	/**
	 * 火车票订单酒店查询
	 * 
	 */
	public String HotelId; // 酒店ID/c:string/
	public String HotelName; // 酒店名称/c:string/
	public String PicUrl; // 酒店主图图片/c:string/
	public double commentScore; // 评论分数/c:double/
	/**
	 * Held as an int, so a fractional price cannot be stored here.
	 */
	public int LowestPrice; // 最低价/c:int/
	public String introductionForTrain; // 基本信息/c:string/

	public String getHotelName() {
		return HotelName;
	}

	public void setHotelName(String hotelName) {
		HotelName = hotelName;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		this.PicUrl = picUrl;
	}

	public double getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(double commentScore) {
		this.commentScore = commentScore;
	}

	public int getLowestPrice() {
		return LowestPrice;
	}

	public void setLowestPrice(int lowestPrice) {
		this.LowestPrice = lowestPrice;
	}

	public String getIntroductionForTrain() {
		// TextUtils.isEmpty is true for both null and "", so callers always get a non-null string.
		return TextUtils.isEmpty(introductionForTrain) ? "" : introductionForTrain;
	}

	public void setIntroductionForTrain(String introductionForTrain) {
		this.introductionForTrain = introductionForTrain;
	}
}
