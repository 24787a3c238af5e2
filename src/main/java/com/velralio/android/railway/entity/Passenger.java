/*
 * Holds one passenger's identity, certificate, seat, route preference and student details as
 * mostly public fields. A few accessors replace empty values with defaults. clone makes a shallow
 * copy through Object.clone, and the class is Serializable with a fixed serialVersionUID.
 */
package com.velralio.android.railway.entity;

import android.text.TextUtils;

import com.velralio.android.railway.entity.customerV2.Student;

import java.io.Serializable;

/**
 * 乘客信息
 */
public class Passenger implements Serializable, Cloneable
{
    /**
     * A fixed value stops Java serialization from rejecting stored instances because of a
     * recomputed class hash.
     */
    private static final long serialVersionUID = 1L;

    //数据库ID
    public String DBId;

    // 乘客姓名
    public String passengerName;
    
    // 乘客类型，为空时按 "1" 处理
    public String passengerTypeCode;

    // 是否选中
    public boolean isSelected;

    public TrainSeat trainSeat;
    
 // 证件类型
    public String certTypeCode;
    
 // 证件号码
    public String certNo;
    
 // 生日
    public String birthDate;
    
 // 乘客信息ID
    public String passengerId;
    
 // 区域代码
    public String provinceCode;
    
 // 区域名称
    public String provinceName;
    
 // 偏好到达站代码
    public String preferenceToStationCode;
    
 // 偏好到达站名称
    public String preferenceToStationName;
    
 // 偏好出发站代码
    public String preferenceFromStationCode;
    
 // 偏好出发站名称
    public String preferenceFromStationName;
    
 // 是否购买儿童票
    public boolean isBuyChildren;
    
    public int childrenSize;
    
 // 学号
    public String studentNo;
    
 // 部门
    public String department;
    
    public String schoolClass;
    
 // 学制
    public String schoolSystem;
    
 // 入学时间
    public String enterYear;
    
 // 学生信息
    public Student student;
    
 // 学生ID
    public long studentId;

 // 学校代码
    public String schoolCode;

 // 学校名称
    public String schoolName;
    // 是否购买保险
    private String isbuyinsurance = "";
    
    /**
     * Starts as "", like isbuyinsurance, so its getter returns null only if null was set.
     */
    private String birthdayStr = "";

    
    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public TrainSeat getTrainSeat()
    {
        return trainSeat;
    }

    public void setTrainSeat(TrainSeat trainSeat)
    {
        this.trainSeat = trainSeat;
    }

    public String getPassengerName()
    {
        // Returns "" for null or empty, so callers can use the result without a null check;
        // reading the public field directly skips this.
        return (TextUtils.isEmpty(passengerName)) ? "" : passengerName;
    }

    public void setPassengerName(String passengerName)
    {
        this.passengerName = passengerName;
    }

    public String getPassengerTypeCode()
    {
    
        // Reading the public field directly bypasses this default: a null passengerTypeCode field
        // stays null, but this getter returns "1".
        return (TextUtils.isEmpty(passengerTypeCode)) ? "1" : passengerTypeCode;
    }

    public void setPassengerTypeCode(String passengertypecode)
    {
        this.passengerTypeCode = passengertypecode;
    }
    
    /**
     * Object.clone copies field values only, so the copy shares the same TrainSeat and Student
     * objects with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException{
       return super.clone();
    }

	public String getIsbuyinsurance() {
		return isbuyinsurance;
	}

	public void setIsbuyinsurance(String isbuyinsurance) {
		this.isbuyinsurance = isbuyinsurance;
	}

	public String getBirthdayStr() {
		return birthdayStr;
	}

	public void setBirthdayStr(String birthdayStr) {
		this.birthdayStr = birthdayStr;
	}

   
}
