/*
 * Describes one passenger from the railway service's contact list as public String fields. Each
 * field is tagged with @JSONField so fastjson reads and writes the exact key shown, for example
 * certNo or preferenceToStationName. The fields cover identity and certificate, contact data,
 * passenger type and sex as code/name pairs, address, the preferential station interval and
 * student data. After those come whether the entry is the user, the certificate verification
 * status as a code/name pair, and a postal code. Values are never parsed here, so years and codes
 * stay text.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Shares its first fields with RailwayCustomerDetail12306 but adds isUserSelf,
 * verificationStatusCode, verificationStatusName and postalcode, and implements Serializable.
 * isUserSelf is a String, not a boolean. postalcode and zipCode are separate keys, each filled
 * only from its own JSON entry.
 */
public class RailwayPassenger12306 implements Serializable {

    /**
     * 所有联系人乘客姓名
     */
    @JSONField(name = "passengerName")
    public String passengerName;
    /**
     * 所有联系人乘客身份证件类型编号
     */
    @JSONField(name = "certTypeCode")
    public String certTypeCode;
    /**
     * 所有联系人乘客身份证件类型
     */
    @JSONField(name = "certTypeName")
    public String certTypeName;
    /**
     * 所有联系人乘客身份证件号
     */
    @JSONField(name = "certNo")
    public String certNo;
    /**
     * 所有联系人所属国家码
     */
    @JSONField(name = "countryCode")
    public String countryCode;
    /**
     * 所有联系人所属国家名称
     */
    @JSONField(name = "countryName")
    public String countryName;
    /**
     * 所有联系人乘客固定电话
     */
    @JSONField(name = "phoneNo")
    public String phoneNo;
    /**
     * 所有联系人乘客手机号
     */
    @JSONField(name = "mobileNo")
    public String mobileNo;
    /**
     * 所有联系人乘客邮箱
     */
    @JSONField(name = "email")
    public String email;
    /**
     * 所有联系人乘客类型编号
     */
    @JSONField(name = "passengerTypeCode")
    public String passengerTypeCode;
    /**
     * 所有联系人乘客类型
     */
    @JSONField(name = "passengerTypeName")
    public String passengerTypeName;
    /**
     * 所有联系人乘客性别编号
     */
    @JSONField(name = "sexCode")
    public String sexCode;
    /**
     * 所有联系人乘客性别名称
     */
    @JSONField(name = "sexName")
    public String sexName;
    /**
     * 所有联系人学生的学生证号
     */
    @JSONField(name = "preferenceCardNo")
    public String preferenceCardNo;
    /**
     * 所有联系人创建时间
     */
    @JSONField(name = "createTime")
    public String createTime;
    /**
     * 所有联系人乘客地址
     */
    @JSONField(name = "address")
    public String address;
    /**
     * 所有联系人乘客邮政编码
     */
    @JSONField(name = "zipCode")
    public String zipCode;
    /**
     * 所有联系人乘客所属省的编号
     */
    @JSONField(name = "provinceCode")
    public String provinceCode;
    /**
     * 所有联系人乘客所属省名称
     */
    @JSONField(name = "provinceName")
    public String provinceName;
    /**
     * 所有联系人优惠区间的起点编号
     */
    @JSONField(name = "preferenceFromStationCode")
    public String preferenceFromStationCode;
    /**
     * 所有联系人优惠区间的起点名称
     */
    @JSONField(name = "preferenceFromStationName")
    public String preferenceFromStationName;
    /**
     * 所有联系人优惠区间的终点编号
     */
    @JSONField(name = "preferenceToStationCode")
    public String preferenceToStationCode;
    /**
     * 所有联系人优惠区间的终点名称
     */
    @JSONField(name = "preferenceToStationName")
    public String preferenceToStationName;
    /**
     * 所有联系人学校的编号
     */
    @JSONField(name = "schoolCode")
    public String schoolCode;
    /**
     * 所有联系人学校名称
     */
    @JSONField(name = "schoolName")
    public String schoolName;
    /**
     * 所有联系人学生所属院系
     */
    @JSONField(name = "department")
    public String department;
    /**
     * 所有联系人学生所在的入学年份
     */
    @JSONField(name = "enterYear")
    public String enterYear;
    /**
     * 所有联系人学生所在的学制
     */
    @JSONField(name = "schoolSystem")
    public String schoolSystem;
    /**
     * 所有联系人学生所在的学号
     */
    @JSONField(name = "studentNo")
    public String studentNo;
    /**
     * 所有联系人学生类别
     */
    @JSONField(name = "schoolClass")
    public String schoolClass;
    /**
     * 是否是用户自己
     */
    @JSONField(name = "isUserSelf")
    public String isUserSelf;
    /**
     * 证件审核状态代码
     */
    @JSONField(name = "verificationStatusCode")
    public String verificationStatusCode;
    /**
     * 证件审核状态
     */
    @JSONField(name = "verificationStatusName")
    public String verificationStatusName;
    /**
     * 邮编
     */
    @JSONField(name = "postalcode")
    public String postalcode;

}
