/*
 * Holds the shared constants that the railway code reads when it builds or reads JSON and when it
 * compares codes. They cover JSON field and action names, document, passenger and ticket type
 * codes, extra keys passed between screens, activity request codes, payment and order status
 * codes, and H5 page addresses. None of it runs. Several groups reuse one number for different
 * meanings; for example 5 is both a cancelled order and a failed ticket issue, and 4 and 7 appear
 * twice. A code therefore only has a meaning together with its group.
 */
package com.velralio.android.railway.utils;

/**
 * Because these are declared in an interface, every field is implicitly public, static and final.
 * The compiler copies int and String constants into each caller, so changing a value here needs
 * those callers rebuilt.
 */
public interface JSONConstants {

    /**
     * ACTION Begin
     */
    // 获取优惠城市
    String ACTION_PREFERENTIAL_CITY = "getPreferentialInterval";

    // 获取车站列表
    String ACTION_REAILWAYSTATIONLIST = "getStationList";

    // 接口类型
    String ACTION_TYPE = "action_type";

    /**
     * ACTION End
     */


    /**
     * Attribute Begin
     */
    String ATTR_ACCESSTOKEN = "AccessToken";
    /**
     * Attribute names are JSON keys and match by exact case, so "DeviceId" and "deviceId" below
     * are different fields. Use the constant whose spelling the target endpoint expects.
     */
    String ATTR_APPKEY = "AppKey";
    String ATTR_ATTACHMENTS = "attachments";
    String ATTR_AUTHCODE = "AuthCode";
    String ATTR_AUTHORTYPE = "AuthorType";
    String ATTR_AUTHORID = "AuthorId";
    String ATTR_AUTHORPWD = "AuthorPwd";
    String ATTR_AUTHID = "AuthId";
    String ATTR_BIRTHDAY = "Birthday";
    String ATTR_BUSINESSTYPE = "BusinessType";
    String ATTR_CHANNELID = "ChannelId";
    String ATTR_CLIENTTYPE = "ClientType";
    String ATTR_DEVICEID = "DeviceId";
    String ATTR_DEVICEID_LOWER = "deviceId";
    String ATTR_EMAIL = "Email";
    String ATTR_EMAILADDRESS = "EmailAddress";
    String ATTR_ELONGCARDNO = "ElongCardNo";
    String ATTR_CARDNO = "CardNo";
    /**
     * Same letters as ATTR_CARDNO but with a lower-case c, so it is a separate key.
     */
    String ATTR_CARDNOINVOICE = "cardNo";
    String ATTR_ERRORCODE = "ErrorCode";
    String ATTR_ERRORMESSAGE = "ErrorMessage";
    String ATTR_FLIGHTCLASSLIST = "FlightClassList";
    String ATTR_FLIGHTDATE = "FlightDate";
    String ATTR_FLIGHTLIST = "FlightList";
    String ATTR_FLIGHTPRODUCTS = "FlightProducts";
    String ATTR_FLIGHTSELECTIONS = "FlightSelections";
    /**
     * ATTR_GENDER and ATTR_SEX both hold "Sex", so putting both into one object leaves a single
     * entry, and the later put wins.
     */
    String ATTR_GENDER = "Sex";
    String ATTR_HIGHESTPRICE = "HighestPrice";
    String ATTR_HOTELBRANDID = "HotelBrandID";
    String ATTR_HOTELCNT = "HotelCnt";
    String ATTR_HOTELCOUNT = "HotelCount";
    String ATTR_HOTELDETAILINFOS = "HotelDetailInfos";
    String ATTR_HOTELID = "HotelId";
    /**
     * Differs from ATTR_HOTELID only in the case of the final D.
     */
    String ATTR_HOTELID_UPPERCASE = "HotelID";
    String ATTR_HOTELLIST = "HotelList";
    String ATTR_HOTELNAME = "HotelName";
    /**
     * The key actually written is "OrderId", whatever the constant name says.
     */
    String ATTR_HOTELORDERNO = "OrderId";
    String ATTR_IDCARDNUMBER = "IDCardNumber";
    String ATTR_INTELLIGENTSEARCHTEXT = "IntelligentSearchText";
    String ATTR_INSURANCEORDERS = "InsuranceOrders";
    String ATTR_CATEGORYCODE = "categoryCode";
    String ATTR_CONTENTCODE = "contentCode";
    String ATTR_COMPLAINTFROM = "complaintFrom";
    String ATTR_COMPLAINTARRIVEDATE = "arriveDate";
    String ATTR_COMPLAINTDESCRIPTION = "complaintDescription";
    String ATTR_COMPLAINTHOTELNAME = "hotelName";
    String ATTR_COMPLAINTID = "complaintId";
    String ATTR_COMPLAINTLEAVEDATE = "leaveDate";
    String ATTR_COMPLAINTMOBILE = "mobile";
    String ATTR_COMPLAINTOPERATOR = "operator";
    /**
     * "orderId" is also ATTR_ORDERID_LOWER further down, so both constants address the same field.
     */
    String ATTR_COMPLAINTORDERID = "orderId";
    String ATTR_COMPLAINTORDERIDS = "orderIds";
    String ATTR_PICTUREURL = "PicUrl";
    String ATTR_PICTUREURLS = "PicUrls";
    String ATTR_KEY = "Key";
    String ATTR_KEEPEMAILINFORMED = "KeepEmailInformed";
    String ATTR_KEEPSMSINFORMED = "KeepSMSInformed";
    String ATTR_LOWESTPRICE = "LowestPrice";
    String ATTR_MAC = "Mac";
    String ATTR_MEMBERLEVEL = "MemberLevel";
    String ATTR_MULTIPLEFILTER = "MultipleFilter";
    String ATTR_NUM = "Num";
    String ATTR_ORDERCODE = "OrderCode";
    String ATTR_ORDERNO = "OrderNo";
    String ATTR_ORDERNOS = "OrderNos";
    String ATTR_OSVERSION = "OsVersion";
    String ATTR_PHONEBRAND = "PhoneBrand";
    String ATTR_PHONEMODEL = "PhoneModel";
    String ATTR_PHONENO = "PhoneNo";
    /**
     * JSONInterfaceManager keeps the stored device header under this key and adds the session
     * token inside it on every build.
     */
    String ATTR_HEADER = "Header";
    String ATTR_ISERROR = "IsError";
    String ATTR_ISOPEN = "IsOpen";
    String ATTR_ISSUCCESS = "IsSuccess";
    String ATTR_ISSUCCEED = "IsSucceed";
    /**
     * JSONInterfaceManager sets isGetRequest to true in its GET builder and to false in its V3
     * builder, and sets isDeleteRequest to true in its DELETE builder. These flags travel in the
     * JSON body beside the business fields.
     */
    String ATTR_ISGETREQUEST = "isGetRequest";
    String ATTR_ISPUTREQUEST = "isPutRequest";
    String ATTR_ISDELETEREQUEST = "isDeleteRequest";
    /**
     * Set to true by the V2, V3, GET and DELETE builders and by buildPublicJSONExtra in
     * JSONInterfaceManager.
     */
    String ATTR_ISNEWJAVAAPI = "isNewJavaApi";
    String ATTR_ISNEWAPIPACKING = "isNewJavaApiPacking";
    String ATTR_ISREPEATORDER = "IsRepeatOrder";
    String ATTR_GLOBAL_MAXRATE = "MaxRate";
    String ATTR_PROPERTYNAME = "PropertyName";
    String ATTR_PSGHOTELLIST = "PSGHotels";
    String ATTR_SEX = "Sex";
    String ATTR_USERLEVER = "UserLever";
    String ATTR_VERSION = "Version";
    String ATTR_GLOBAL_MINRATE = "MinRate";
    String ATTR_RATING = "Rating";
    String ATTR_RESERNO = "ReserNo";
    String ATTR_REGISTERDATE = "RegisterDate";
    String ATTR_REFRESHTOKEN = "RefreshToken";
    String ATTR_TOKENTYPE = "TokenType";
    String ATTR_TOTALCOUNT = "TotalCount";
    String ATTR_THUMBNAILURL = "ThumbNailUrl";
    String ATTR_TRACEID = "TraceId";
    String ATTR_UPDATETYPE = "UpdateType";
    String ATTR_USERID = "UserId";
    String ATTR_USERTRACEID = "UserTraceId";
    String ATTR_PUSHTOKEN = "PushToken";
    /**
     * Written inside the Header object, not at the top level. buildPublicJSON fills it with the
     * user's session token, or with an empty string when there is none.
     */
    String ATTR_SESSIONTOKEN = "SessionToken";
    String ATTR_SMALLPICURLS = "SmallPicUrls";
    String ATTR_STORENAME = "StoreName";
    String ATTR_APPLYTYPE = "ApplyType";
    String ATTR_APPVALUE = "AppValue";
    String ATTR_CREDITCARDS = "CreditCards";
    String ATTR_CUSTOMERSERVICEPHONE = "CustomerServicePhone";
    String ATTR_HOTELORDER = "hotelOrderEntity";
    /**
     * Attribute End
     */

    /**
     * Tag Type Begin
     */
    // 证件类型：
    // 身份证
    String TYPE_IDENTITY = "1";

    // 港澳通行证
    String TYPE_HK = "c";

    // 护照
    String TYPE_PASSPORT = "b";

    // 台湾通行证
    String TYPE_TAIWAN = "g";
    /**
     * Tag Type End
     */

    // 旅客类型
    String PASSENGER_TYPE_CHILDREN = "0";

    /**
     * These string codes differ from the PASSENGER_V2_TYPE_* ints below. Here "1" is adult and "0"
     * child, but in V2 0 is adult and 1 child, so values from the two schemes must be converted,
     * not compared directly.
     */
    String PASSENGER_TYPE_ADULT = "1";

    /**
     * Only this string scheme has a student type; the V2 ints have a baby type instead.
     */
    String PASSENGER_TYPE_STUDENT = "2";

    /**
     * Only the array reference is final. Every reader shares the same four elements, so a write
     * into it would change it for all readers.
     */
    String[] STUDENT_SEATS_CODES = {"10", "1", "3", "0"};

    // 车票类型：成人、学生
    String[] TICKET_TYPES = {"成人", "学生"};

    // 车票类型选项：成人票、学生票、取消
    String[] TICKET_TYPES_CHANGE = {"成人票", "学生票", "取消"};

    // 添加/编辑联系人 操作类型
    String TRANSFER_ADDRESS = "TRANSFER_ADDRESS";
    /**
     * Intent extra keys, each a distinct string. TRANSFER_PASSENGER_ADDRESS_BACK has its words in
     * a different order from its name, so pass the constant rather than retyping the text.
     */
    String TRANSFER_ADDRESS_NEED_VERIFY = "TRANSFER_ADDRESS_NEED_VERIFY";
    String TRANSFER_INSURANCE = "transfer_insurance";
    String TRANSFER_INSURANCE_BACK = "transfer_insurance_back";
    String TRANSFER_INSURANCE_RESULT = "transfer_insurance_result";
    String TRANSFER_PASSENGER = "transfer_passenger";
    String TRANSFER_PASSENGER_BACK = "transfer_passenger_back";
    String TRANSFER_PASSENGER_EDIT_PASSENGER = "TRANSFER_PASSENGER_EDIT_PASSENGER";
    String TRANSFER_PASSENGER_ADDRESS_BACK = "ADDRESS_BACK_TRANSFER_PASSENGER";
    String TRANSFER_PASSENGER_ADDRESS = "TRANSFER_PASSENGER_ADDRESS";
    String TRANSFER_PASSENGER_HISTORY_OPERATE_TYPE = "PASSENGER_HISTORY_OPERATE_TYPE";
    String TRANSFER_PASSENGER_START_DATE = "TRANSFER_PASSENGER_START_DATE";
    /**
     * Lower-case operation values compared as strings, so "Add" would match neither.
     */
    String ADD = "add";
    String EDIT = "edit";

    String TRANSFER_SHOW_INSURANCE_MARK = "SHOW_INSURANCE_MARK";

    // 支付结果
    int STATUS_PAYMENT_FAILED = -1; // 支付失败
    /**
     * Only -1 and 1 are defined, so any other result, including 0, matches neither constant.
     */
    int STATUS_PAYMENT_SUCCESSED = 1; // 支付成功

    // 请求码
    int REQUESTCODE_ADDADRESS = 0x01;
    /**
     * Each request code is distinct: 0x01 above is 1, this is 1092, then 273, 546, 1365 and 819. A
     * result handler can therefore branch on which screen replied.
     */
    int REQUESTCODE_PASSENGER = 0x444;
    /**
     * 273 here, separate from REQUESTCODE_ADDADRESS (1) despite the close names.
     */
    int REQUESTCODE_ADDRESS = 0x111;
    int REQUESTCODE_INSURANCE = 0x222;
    int REQUESTCODE_PAYMENT = 0x555;
    int REQUESTCODE_BIGTRAINRED = 0x333;

    // 12306支付方式按位取数
    // 黄牛
    String MODE_SWITCH_HUANGNIU = "0";
    // 站座
    String MODE_SWITCH_ZHANZUO = "4";
    // 雷锋送票
    String MODE_SWITCH_LEIFENG = "16";
    // 代付送票
    String MODE_SWITCH_DAIFU = "32";
    // 淞票商盟送票
    String MODE_SWITCH_SONGPIAOSHANGMENG = "64";

    // 默认保险
    String INSURANCE_DEFAULT = "0";

    // 保险ID
    String INSURANCE_ID_0 = "0";

    // 保险价格
    String INSURANCE_PRICE_0 = "0";

    /**
     * Same text as INSURANCE_DEFAULT, INSURANCE_ID_0 and INSURANCE_PRICE_0, so the value alone
     * cannot tell which meaning was intended.
     */
    String CAN_DELIVERY = "0";

    // 未支付订单已超时
    int ORDER_STATUS_PAY_TIMEOUT = 10;

    // 已取消订单
    int ORDER_STATUS_CANCEL = 5;

    // 占座中
    int OREDER_STATUS_HOLDIGN_SEAT = 4;

    // 占座成功
    int OREDER_STATUS_HOLDIGN_SEAT_SUCCESS = 7;

    // 占座失败
    int OREDER_STATUS_HOLDIGN_SEAT_FAIL = 36;

    // 未知状态
    int STATUS_UNKNOWN = 11;

    // 新订单
    int STATUS_NEW_ORDER = 0;

    // 支付成功
    int STATUS_PAY_12306_SUCCESS = 8;

    // 占座成功
    int STATUS_TAKE_SEAT_SUCCESS = 7;

    // 占座中
    int STATUS_TAKING_SEAT = 4;

    // 创建出票成功
    int STATUS_CREATE_TICKET_SUCCESS = 2;

    // 出票中
    int STATUS_CREATING_TICKET = 6;

    // 出票失败
    int STATUS_CREATE_TICKET_FAILED = 5;

    // 出票成功-等待退款
    int STATUS_CREATE_TICKET_SUCCESS_WAITING_FOR_REFUND = 10;

    // 已取消
    int STATUS_CANCELED = 5;

    // 等待改签
    String STATUS_GRAB_RESCHEDULE = "002";
    // 自动抢票取消
    String STATUS_GRAB_CANCELED = "003";
    // 自动抢票抢票中
    String STATUS_GRAB_PROCESS = "016";
    // 自动抢票抢票成功
    String STATUS_GRAB_SUCCESSED = "017";
    // 自动抢票抢票失败
    String STATUS_GRAB_FAILED = "018";

    /**
     * These are three-digit, zero-padded strings compared as text, so "002" does not equal "2" and
     * they cannot be compared with the int STATUS_ codes above. STATUS_GRAB_CANCELED, PROCESS,
     * SUCCESSED and FAILED carry the same text as ST_CANCELED, ST_GRABING, ST_GRAB_SUCESS and
     * ST_GRAB_FAIL. STATUS_GRAB_RESCHEDULE shares "002" with ST_PAY_TIME_OUT.
     */
    String ST_WAIT_TO_PAY = "001";// 等待支付
    String ST_PAY_TIME_OUT = "002";// 支付超时
    String ST_CANCELED = "003";// 已取消
    String ST_HOLDING_SEAT = "004";// 占座中
    String ST_HOLDING_SEAT_FAIL = "005";// 占座失败
    String ST_WAIT_TO_DELIVERY_TICKET = "006";// 已支付 等待出票
    String ST_DELIVERING_TICKET = "007";// 出票中
    String ST_DELIVERED_TICKET = "008";// 已出票
    String ST_DELIVERY_TICKET_FAIL = "009";// 出票失败
    String ST_REFUNDING_TICKET = "010";// 退票中
    String ST_PART_OF_TICKET_REFUND = "011";// 部分退票
    String ST_ALL_TICKET_REFUND = "012";// 全部退票
    String ST_REFUND_TICKET_FAIL = "013";// 退票失败
    String ST_SEND_SUCESS = "014";// 送票成功
    String ST_RECEIVE_SUCESS = "015";// 取票成功
    String ST_GRABING = "016";// 抢票中
    String ST_GRAB_SUCESS = "017";// 自动抢票成功
    String ST_GRAB_FAIL = "018";// 自动抢票失败
    /**
     * The codes run without a gap from "001" to "019".
     */
    String ST_PAY_FAIL = "019";// 支付失败

    /**
     * H5 说明页链接
     */
    String HTML_INFORMATION_RED_BAG = "http://packet.example/train_packet";
    String HTML_INFORMATION_PRESERVE = "http://promotion.example/wireless/H5/html/huoche/huoche.html";
    String HTML_INFORMATION_INSURANCE = "http://static.example/web/train/hybirdWeb/insuranceInformation.html";

    String ATTR_CHECKURL = "checkUrl";
    String ATTR_OPIP = "opip";
    String ATTR_ORDERID_LOWER = "orderId";
    String ATTR_TESTER = "tester";
    String ATTR_DEFTITLE = "defTitle";
    String ATTR_TITLEID = "titleId";

    /**
     * Two different keys that differ in both spelling and case.
     */
    String ATTR_RESP_COMPRESS = "RespCompress";
    String ATTR_COMPRESS = "compress";

    String ATTR_INVOICEADDRESSCONTENT = "invoiceAddressContent";
    String ATTR_INVOICEADDRESSLIST = "addressList";
    String ATTR_INVOICEADDRESSPOSITION = "invoiceAddressPosition";
    /**
     * Short generic keys; "id" is also JSONInterfaceManager.ATTR_ID.
     */
    String ATTR_INVOICE_ID = "id";
    String ATTR_INVOICE_TYPE = "type";
    String ATTR_INVOICEADDRESSES = "invoiceAddresses";
    String ATTR_INVOICETITLEMODE = "invoiceTitleMode";
    String ATTR_INVOICETITLES = "invoiceTitles";
    String ATTR_INVOICETITLELIST = "invoiceTitleList";
    String ATTR_INVOICETITLEVALUE = "invoiceTitleValue";
    String ATTR_INVOICEADDRESSMODE = "invoiceAddressMode";
    String ATTR_INVOICEADDRESSNAME = "invoiceAddressName";
    String ATTR_INVOICETITLELABEL = "titleLabel";
    String ATTR_INVOICEADDRESSLABEL = "addressLabel";
    String ATTR_INVOICEADDRESS_VALUE = "address";
    String ATTR_INVOICETITLEID = "invoiceTitleId";
    /**
     * ATTR_INVOICETITLES_VALUE and ATTR_INVOICEVALUE are both "value" and so name the same field.
     */
    String ATTR_INVOICETITLES_VALUE = "value";
    String ATTR_INVOICEVALUE = "value";
    String ATTR_INVOICEPOSITION = "position";
    String ATTR_PRODUCTCATEGORY = "productCategory";

    /**
     * An int scheme beside the single-character strings above. Identity card is "1" there but 0
     * here, and passport is "b" there but 4 here, so convert before comparing.
     */
    int TYPE_V2_IDENTITY = 0; // 中国居民身份证
    int TYPE_V2_OFFICER = 1; // 中国人民解放军军官证
    int TYPE_V2_HUIXIANG = 2; // 回乡证
    int TYPE_V2_HK = 3; // 港澳居民身份证
    int TYPE_V2_PASSPORT = 4; // 护照
    int TYPE_V2_STAY = 5; // 外国人永久居留身份证
    int TYPE_V2_OTHERS = 6; // 其他
    int TYPE_V2_TAIWANER = 7; // 台湾居民通行证
    int TYPE_V2_TAIWAN = 8; // 台湾居民通行证

    /**
     * Contiguous values 0 to 2, with -1 for an unknown type.
     */
    int PASSENGER_V2_TYPE_ADULT = 0;// 成人
    int PASSENGER_V2_TYPE_CHILDREN = 1;// 儿童
    int PASSENGER_V2_TYPE_BABY = 2;// 婴儿
    int PASSENGER_V2_TYPE_UNKNOWN = -1;// 未知旅客类型

    /**
     * Powers of two (4, 8 and 16, with 2 for unknown), each a single bit. They can be OR-ed into
     * one mask and tested with &; for example adult plus baby is 4 | 16 = 20.
     */
    int PASSENGER_OLD_ADULT = 4;// 成人
    int PASSENGER_OLD_CHILDREN = 8;// 儿童
    int PASSENGER_OLD_BABY = 16;// 婴儿
    int PASSENGER_OLD_UNKONWN = 2;// 未知

}
