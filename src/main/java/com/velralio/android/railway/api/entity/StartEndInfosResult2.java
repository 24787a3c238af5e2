package com.velralio.android.railway.api.entity;

import java.util.List;

/**
 * Nested type names such as seats, from and to are lower case as they stand. The types are static,
 * so each can be built without an outer instance.
 */
public class StartEndInfosResult2 extends BaseRailwayResponse {
	public List<String> startList;
	public List<String> endList;
	public List<TrainTicket> tickets;
	public String startDate;

	public String loginTipElong;
	public String loginTip12306;

	// 车次信息后面的tips
	public String tip1;
	public String tip2;
	public String tip3;
	public String tip4;
	public String tip5;
	public String tip6;
	public String tip7; // 儿童票提示语

	public String modeSwitch;//预留模式开关
	public String hardSeatTip; // 硬卧
	public String sleeperTip; // 软卧
	public String childrenTicketTip; // 儿童票
	public String sleeperHardSeatTip; // 软卧 硬卧（高铁）
	public String studentSeatTip;     // 学生票

	public MoreInfo moreInfo;//节假日延长预售期的起售时间文案
	/**
	 * 1 means remaining-ticket data is present and 0 means none. The primitive reads 0 when never
	 * set.
	 */
	public int hasYp;  //是否读取余票信息 (有1, 无0)
	public String trainType;

	// 服务信息
	public String trainItfControllerFlag; //接口维护标识
	public String trainItfControllerMsg;
	/**
	 * The int default of 0 reads as not bookable when the value is never set.
	 */
	public int bookStatus;//车次预订状态 1可以预订，0不可以预订

	public String wrapperId;	

	public static class TrainTicket {
		public String number;
		public List<seats> seats;
		public List<seats> studentSeats;
		public String toDate;//到达日期
		public from from;
		public to to;
		/**
		 * An int here, whereas the duration in StartEndInfosResult is text.
		 */
		public int duration;//持续时间
		public int ticketBookStatus;// 是否预售 1预售，4起售
		public String ticketBookMsg;// 展示 起售时间 例 "1月26日09：00开售";
		public int ticketYpCode;// 余票状态代码
		public String ticketYpName;// 例 有票；无余票；列车未开
		public int canGrab;// 是否可以抢票 0不可抢票1可抢票
		
		public String newLowPrice;    //展示价格
		public String newLowPriceName;// 展示价格对应的座位名称
		public String newLowPriceYp;   // 展示价格对应的余票
        public String lowPrice;           // 例 520；                        
		public String bookMsg;//起售时间 例:12月18日09：00开售
		public String grabBtnMsg; //抢票按钮文案
		public int isHongbaoAvailable;//红包是否可用

		public List<bonusList> bonusList;
		
	    public boolean lowerYp;
		
	    public boolean isPayUponArrivalDisplay;
	    public boolean  inPreSaleDay;//是否预售车次
	}

	public static class bonusList {
			public trainBonus trainBonus;
			public hotelBonus hotelBonus;
	}
	public static class hotelBonus {
			/**
			 * The flag names differ between the two bonus types (isSantisfied here, santisfied in
			 * trainBonus). Keep each as it stands, since each is matched by name.
			 */
			public boolean isSantisfied;
	}
	public static class trainBonus {
			public boolean santisfied;
			public double upperPrice;
			/**
			 * upperPrice is a double but lowerPrice is text, such as "9.1", so parse lowerPrice
			 * before comparing the two.
			 */
			public String lowerPrice;//例:9.1
	}
	
	public static class seats {
		public int seatYpCode;//余票状态代码
		public String code;
		public String name;//"商务座"
		public String seatYpName;//展示 余票 例 "2张票"，有票，无余票，列车未开
		public String yp;//余票 例 "2张票"，"20"，"无余票" 
		public String price;//单价 
		public String lowPrice;
		public int isDisplay;//是否展示 0不是1是
		/**
		 * Split on commas; "A,C" allows both adult and child tickets.
		 */
		public String availablePassengerTypes;// A,C 能提交的乘客类型【A 成人票C 儿童票 】
		public int canGrab;// 抢票 是否可抢 0不可1可
		public String supportTicketType;//支持的票种，1儿童票；2学生票
		public int isHongbaoAvailable;//红包是否可用 0否1是
		public List<String> supportServiceType;
		public boolean hotelBonusAvail;
		public boolean trainBonusAvail;
	}
	public static class from {
		public String name;//出发站名
		public String first;
		public String time;// 出发时间,例:22:40
	}
	public static class to {
		public String name;//终点站
		public String last;
		public String time;//到达时间 例:22：45
	}
	//节假日延长预售期的起售时间文案
	public static class MoreInfo {
		/**
		 * A string flag, not a boolean, so compare its text.
		 */
		public String isHaveMoreInfo;//是否有起售详细文案
		public String fromStationName;//出发站名
		public String toStationName;//到达站名
	}
}
