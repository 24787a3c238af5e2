/*
 * Holds one passenger or customer record for railway booking and moves it to and from JSON through
 * fastjson. Most properties carry @JSONField on both getter and setter, so reading and writing use
 * the same capitalized key. The id_nameno, id_namenonew, id_no, selection, insurance,
 * birthday-string, passenger and seat accessors have no annotation and get the library's default
 * naming. Fields are public, so callers may bypass the accessors, and clone() yields a shallow
 * copy that shares the TrainSeat.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户基础类 Name:Customer Email:Email PhoneNo:PhoneNo IdType:IdType IdNumber:IdNumber CardNo:CardNo
 * id_nameno:id_nameno 姓名Id限购用
 */
public class RailwayCustomer implements Serializable, Cloneable
{

	private static final long serialVersionUID = 1L;

	public String AccessToken;
	public long CardNo;
	public String RailwayCardNo;
	public String Email;
	public int GuestType;
	public long Id;
	public String IdNumber;
	public int IdType;
	public String IdTypeName;
	public String Name;
	public String PhoneNo;
	public String Pwd;
	public String Sex;
	public String idTypeEnum;
	public String BirthDay;// 2013-07-08T10:54:29.757+08:00
	public String id_nameno;
	public String id_namenonew;
	public String id_no;// 原始身份证号
	public boolean isSelected;
	public String isbuyinsurance;// 0=不购买，1=购买
	/**
	 * BirthDay and birthdayStr are separate fields, and setting one never updates the other.
	 */
	public String birthdayStr;
	public String DBId;

	public boolean isBuyChildren;
	public int childrenSize;
	/**
	 * Every new instance starts as an adult passenger until a parsed or set value replaces it.
	 */
	public String passengerType = "1";// "1：成人，2：儿童"
	public String passengerId;
	/**
	 * Held by reference, so a clone and its source point at the same TrainSeat, and a change made
	 * through one is seen by the other.
	 */
	public TrainSeat trainSeat;

	/**
	 * Starting these two at the empty string means their getters return non-null text even when
	 * neither JSON nor callers set them. The other reference fields, apart from passengerType,
	 * start null.
	 */
	public RailwayCustomer()
	{
		isbuyinsurance = "";
		birthdayStr = "";
	}

	/**
	 * The same key on getter and setter keeps serialized output and parsing in step; renaming only
	 * one side would make a round trip lose this value.
	 */
	@JSONField(name = "AccessToken")
	public String getAccessToken()
	{
		return AccessToken;
	}

	@JSONField(name = "AccessToken")
	public void setAccessToken(String accessToken)
	{
		AccessToken = accessToken;
	}

	@JSONField(name = "CardNo")
	public long getCardNo()
	{
		return CardNo;
	}

	@JSONField(name = "CardNo")
	public void setCardNo(long cardNo)
	{
		CardNo = cardNo;
	}

	@JSONField(name = "RailwayCardNo")
	public String getRailwayCardNo()
	{
		return RailwayCardNo;
	}

	@JSONField(name = "RailwayCardNo")
	public void setRailwayCardNo(String railwayCardNo)
	{
		RailwayCardNo = railwayCardNo;
	}

	@JSONField(name = "Email")
	public String getEmail()
	{
		return Email;
	}

	@JSONField(name = "Email")
	public void setEmail(String email)
	{
		Email = email;
	}

	@JSONField(name = "GuestType")
	public int getGuestType()
	{
		return GuestType;
	}

	@JSONField(name = "GuestType")
	public void setGuestType(int guestType)
	{
		GuestType = guestType;
	}

	@JSONField(name = "Id")
	public long getId()
	{
		return Id;
	}

	@JSONField(name = "Id")
	public void setId(long id)
	{
		Id = id;
	}

	@JSONField(name = "IdNumber")
	public String getIdNumber()
	{
		return IdNumber;
	}

	@JSONField(name = "IdNumber")
	public void setIdNumber(String idNumber)
	{
		IdNumber = idNumber;
	}

	@JSONField(name = "IdType")
	public int getIdType()
	{
		return IdType;
	}

	@JSONField(name = "IdType")
	public void setIdType(int idType)
	{
		IdType = idType;
	}

	@JSONField(name = "IdTypeName")
	public String getIdTypeName()
	{
		return IdTypeName;
	}

	@JSONField(name = "IdTypeName")
	public void setIdTypeName(String idTypeName)
	{
		IdTypeName = idTypeName;
	}

	@JSONField(name = "Name")
	public String getName()
	{
		return Name;
	}

	@JSONField(name = "Name")
	public void setName(String name)
	{
		Name = name;
	}

	@JSONField(name = "PhoneNo")
	public String getPhoneNo()
	{
		return PhoneNo;
	}

	@JSONField(name = "PhoneNo")
	public void setPhoneNo(String phoneNo)
	{
		PhoneNo = phoneNo;
	}

	@JSONField(name = "Pwd")
	public String getPwd()
	{
		return Pwd;
	}

	@JSONField(name = "Pwd")
	public void setPwd(String pwd)
	{
		Pwd = pwd;
	}

	@JSONField(name = "Sex")
	public String getSex()
	{
		return Sex;
	}

	@JSONField(name = "Sex")
	public void setSex(String sex)
	{
		Sex = sex;
	}

	@JSONField(name = "idTypeEnum")
	public String getIdTypeEnum()
	{
		return idTypeEnum;
	}

	@JSONField(name = "idTypeEnum")
	public void setIdTypeEnum(String idTypeEnum)
	{
		this.idTypeEnum = idTypeEnum;
	}

	@JSONField(name = "BirthDay")
	public String getBirthDay()
	{
		return BirthDay;
	}

	@JSONField(name = "BirthDay")
	public void setBirthDay(String birthDay)
	{
		BirthDay = birthDay;
	}

	public String getId_nameno()
	{
		return id_nameno;
	}

	public void setId_nameno(String id_nameno)
	{
		this.id_nameno = id_nameno;
	}

	public String getId_namenonew()
	{
		return id_namenonew;
	}

	public void setId_namenonew(String id_namenonew)
	{
		this.id_namenonew = id_namenonew;
	}

	public String getId_no()
	{
		return id_no;
	}

	/**
	 * Writes the argument into id_no only and leaves id_nameno unchanged.
	 */
	public void setId_no(String id_nameno)
	{
		this.id_no = id_nameno;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setSelected(boolean selected)
	{
		isSelected = selected;
	}

	/**
	 * 返回购票人是否购买保险
	 */
	public String getIsbuyinsurance()
	{
		return isbuyinsurance;
	}

	/**
	 * 设置用户是否购买保险
	 */
	public void setIsbuyinsurance(String isbuyinsurance)
	{
		this.isbuyinsurance = isbuyinsurance;
	}

	public String getBirthdayStr()
	{
		return birthdayStr;
	}

	/**
	 * Object.clone copies each field value into a new instance, so strings and primitives are
	 * independent afterwards but trainSeat stays shared. Callers must cast the result back to
	 * RailwayCustomer.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public void setBirthdayStr(String birthday)
	{
		this.birthdayStr = birthday;
	}

	public String getPassengerType()
	{
		return passengerType;
	}

	public void setPassengerType(String passengerType)
	{
		this.passengerType = passengerType;
	}

	public String getPassengerId()
	{
		return passengerId;
	}

	public void setPassengerId(String passengerId)
	{
		this.passengerId = passengerId;
	}

	public TrainSeat getTrainSeat()
	{
		return trainSeat;
	}

	public void setTrainSeat(TrainSeat trainSeat)
	{
		this.trainSeat = trainSeat;
	}
}
