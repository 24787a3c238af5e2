package com.velralio.android.railway.entity.customerV2;

import java.io.Serializable;
import java.util.List;

/**
 * A frequent traveller of the account (customers of CustomerGetResp).
 */
public class CustomerV2 implements Serializable
{
	// 常旅客ID
	public long customerId;
	// 姓名
	public String fullName;
	// 生日（毫秒）
	public long birthday;
	// 旅客类型
	public int guestType;
	// 证件
	public List<Certificate> certificates;
	// 学籍信息，非学生为空
	public Student student;

	public List<Certificate> getCertificates()
	{
		return certificates;
	}
}
