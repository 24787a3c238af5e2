package com.velralio.android.railway.api.entity;

/**
 * Adds order-type and rebate fields on top of the delivery submit fields. The integer codes travel
 * as strings.
 */
public class AllSubmitOrderRequestOption extends DeliverySubmitOrderRequestOption {

    public String orderType;//   整型	否		        是		  表示是否为预授权单  int 0:表示是普通购票   1:表示是等补单    生成预售单传值为1	 0	 false 

    public String isSendTicket;//  整型	否		        是		  有效值为1或2或3 ， 1表示为只送票    2表示只返点，  3表示送票也返点 ，
    //      默认为3     如果是送票或只返点，其它的数据也要传过来，	 0	 false 
    
    public String incomeDiscountId;//    String	        是		   加抢返点id		 	 	 如果为空时传空值
}
