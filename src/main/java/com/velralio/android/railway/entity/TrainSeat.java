/*
 * Describes one seat or fare option of a train for display and selection. It holds prices,
 * passenger type, allowed passenger and ticket types as semicolon-separated text, bonus flags, and
 * UI state for selection and expansion. getName and getYp replace empty or null values with "" and
 * "0", but the fields themselves can still hold null. toString prints the raw fields.
 */
package com.velralio.android.railway.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainSeat extends BaseParam implements Cloneable {

    public int canGrab;

    /** 名称 */
    public String nameDetail = "成人票";
    public String code;
    private String name;
    public String price;
    public String lowPrice;
    public String ypMsg;
    public int ypCode;
    public boolean hotelBonusAvail;
    public boolean isSelected;

    public String getName() {
        // Returns "" for both null and empty names, so callers can concatenate without a null
        // check.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYp() {
        // Null or empty reads as "0": yp = "" gives "0", and yp = "3" gives "3".
        return TextUtils.isEmpty(yp) ? "0" : yp;
    }

    public void setYp(String yp) {
        this.yp = yp;
    }

    public String yp;

    public String ypName;

    /** 火车红包 */
    public boolean trainBonusAvail;

    /** 12306 代码 */
    public String passengerType = "1";

    /** 是否显示此票价 */
    public int isDisplay;

    /** 火车红包*/
    public int isHongbaoAvailable;

    /**
     * 可购买的乘客类型。 使用;隔开，可支持多个，其中，成人：0；儿童：1；学生：8
     */
    public String availablePassengerTypes;

    /** 可购买的票。 使用;隔开。H:硬座； Y:硬卧；W:无座标识。 */
    public String supportTicketType;

    /** 用于选择座位时使用 */
    public int chooseFlag = 0;

    /** 学生票价(select_seat界面本地判断高低价显示用) */
    public String studentPrice;

    /**
     * Starts as an empty list, unlike the semicolon-separated String fields above.
     */
    public List<String> supportServiceType = new ArrayList<String>();

    private boolean isExpanded;

    /**
     * Public so that code outside the package can copy a seat. Object.clone copies fields one by
     * one, so a copy made that way shares supportServiceType with the original, and changing the
     * list through one changes the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

	public boolean getHotelBonusAvail() {
		return hotelBonusAvail;
	}

	public void setHotelBonusAvail(boolean hotelBonusAvail) {
		this.hotelBonusAvail = hotelBonusAvail;
	}

	@Override
	public String toString() {
		// Uses the raw name field, so a null name prints as null even though getName would return
		// "".
		return "TrainSeat{" +
				"canGrab=" + canGrab +
				", name='" + name + '\'' +
				", nameDetail='" + nameDetail + '\'' +
				", code='" + code + '\'' +
				", price='" + price + '\'' +
				", lowPrice='" + lowPrice + '\'' +
				", ypMsg='" + ypMsg + '\'' +
				", ypCode=" + ypCode +
				", ypName='" + ypName + '\'' +
				", yp='" + yp + '\'' +
				", hotelBonusAvail=" + hotelBonusAvail +
				", trainBonusAvail=" + trainBonusAvail +
				", passengerType='" + passengerType + '\'' +
				", isDisplay=" + isDisplay +
				", isHongbaoAvailable=" + isHongbaoAvailable +
				", availablePassengerTypes='" + availablePassengerTypes + '\'' +
				", supportTicketType='" + supportTicketType + '\'' +
				", chooseFlag=" + chooseFlag +
				", isSelected=" + isSelected +
				", studentPrice='" + studentPrice + '\'' +
				", supportServiceType=" + supportServiceType +
				", isExpanded=" + isExpanded +
				'}';
	}
}
