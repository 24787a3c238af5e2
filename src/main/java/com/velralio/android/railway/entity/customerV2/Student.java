package com.velralio.android.railway.entity.customerV2;

import java.io.Serializable;

/**
 * Student record. Station preferences are kept as code and name pairs, and the enrolment year is a
 * String, not a number.
 */
public class Student implements Serializable
{
	// 学籍信息ID
	public long studentId;
	// 学籍号
	public String studentNo;
	// 入学年份
	public String enterYear;
	// 学制
	public String schoolSystem;
	// 学校代码
	public String schoolCode;
	// 学校名称
	public String schoolName;
	// 省份代码
	public String provinceCode;
	// 省份名称
	public String provinceName;
	// 优惠区间起始站（学生票）
	public String preferenceFromStationCode;
	// 优惠区间起始站（学生票）
	public String preferenceFromStationName;
	// 优惠区间到达站（学生票）
	public String preferenceToStationCode;
	// 优惠区间到达站（学生票）
	public String preferenceToStationName;

}
