/*
 * Plain holder of one contact's details from the railway service, all as public String fields:
 * identity and certificate, phone, mobile and email, passenger type and sex as code/name pairs,
 * address data, the preferential station interval, and student school data. It has no methods,
 * annotations or Serializable interface, so every field is read and written directly, and any
 * value that is not set stays null.
 */
package com.velralio.android.railway.entity;

/**
 * The field names are the same as the first fields of RailwayPassenger12306, which adds four more.
 */
public class RailwayCustomerDetail12306 {

    /**
     * 联系人姓名
     */
    public String passengerName;
    /**
     * 联系人证件类型代码
     */
    public String certTypeCode;
    /**
     * 联系人证件类型名称
     */
    public String certTypeName;
    /**
     * 联系人证件号码
     */
    public String certNo;
    /**
     * 联系人国家编号
     */
    public String countryCode;
    /**
     * 联系人国家名称
     */
    public String countryName;
    /**
     * 联系人固定电话
     */
    public String phoneNo;
    /**
     * 联系人手机电话
     */
    public String mobileNo;
    /**
     * 联系人邮箱
     */
    public String email;
    /**
     * 联系人乘客类型代码
     */
    public String passengerTypeCode;
    /**
     * 联系人乘客类型
     */
    public String passengerTypeName;
    /**
     * 联系人性别代码
     */
    public String sexCode;
    /**
     * 联系人性别
     */
    public String sexName;
    /**
     * 联系人优惠卡号
     */
    public String preferenceCardNo;
    /**
     * 联系人创建时间
     */
    public String createTime;
    /**
     * 联系人地址
     */
    public String address;
    /**
     * 联系人邮编
     */
    public String zipCode;
    /**
     * 联系人省份代码
     */
    public String provinceCode;
    /**
     * 联系人省份名称
     */
    public String provinceName;
    /**
     * 联系人优惠区间起点编号
     */
    public String preferenceFromStationCode;
    /**
     * 联系人优惠区间起点名称
     */
    public String preferenceFromStationName;
    /**
     * 联系人优惠区间终点编号
     */
    public String preferenceToStationCode;
    /**
     * 联系人优惠区间终点名称
     */
    public String preferenceToStationName;
    /**
     * 联系人学校代码
     */
    public String schoolCode;
    /**
     * 联系人学校名字
     */
    public String schoolName;
    /**
     * 联系人院系
     */
    public String department;

    /**
     * 联系人学制
     */
    public String schoolSystem;
    /**
     * 联系人入学年份
     */
    public String enterYear;

    /**
     * 联系人学号
     */
    public String studentNo;
    /**
     * 联系人学生类别
     */
    public String schoolClass;

}
