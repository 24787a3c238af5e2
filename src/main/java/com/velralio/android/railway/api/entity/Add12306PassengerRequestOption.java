package com.velralio.android.railway.api.entity;

/**
 * Country code and birth date are needed for passport certificates, and birthDate must be
 * yyyy-MM-dd. The school fields and studentNo apply to student passengers. The two station-name
 * fields do not appear in the key list below.
 */
public class Add12306PassengerRequestOption extends BaseRailwayRequestOption {
//    Key	常旅对应的key(原keyCertNo,改用key向外提供完整key)	 	是	YES	1
//    userToken	登录后获取到的userToken	 	是	YES	2
//    passengerName	乘车人的姓名, 必须是汉子	 	是	YES	3
//    certTypeCode	证件类型, 身份证: "1" 护照: "B" 港澳通行证: "C" 台湾通行证: "G" 外国人居留许可: "H"	 	是	YES	4
//    certNo	证件号码	 	是	YES	5
//    passengerTypeCode	旅客类型,0表示成人,1表示儿童,2表示学生,3表示残疾军人或残疾人	 	是	YES	6
//    sexCode	性别编码,男:"M" 女:"F"	 	是	YES	7
//    countryCode	如果证件类型是护照, 要填该字段, 中国: "CN" 美国: "US" 朝鲜:"KP" ......	 	是	YES	8
//    birthDate	如果证件类型是护照, 要填该字段, 必须是yyyy-MM-dd格式的字符串	 	是	YES	9
//    provinceCode	省份编码	 	是	YES	10
//    preferenceFromStationCode	首选上车站cod如果不填则不传	 	是	YES	11
//    preferenceToStationCode	终点站cod,如果不填则不传	 	否	YES	12
//    enterYear	入学年份, 该值到12306上没有检查	 	是	YES	13
//    schoolName	学校名称	 	是	YES	14
//    schoolCode	学校编码	 	是	YES	15
//    studentNo	学号	 	是	YES	16
//    schoolSystem	学制	 	否	YES	17
    public String userToken;
    public String passengerName;
    public String certTypeCode;
    public String certNo;
    public String passengerTypeCode;
    public String sexCode;
    public String countryCode;
    public String birthDate;
    public String provinceCode;
    public String preferenceFromStationCode;
    public String preferenceToStationCode;
    public String enterYear;
    public String schoolName;
    public String schoolCode;
    public String studentNo;
    public String schoolSystem;
    public String preferenceFromStationName;
    public String preferenceToStationName;

}
