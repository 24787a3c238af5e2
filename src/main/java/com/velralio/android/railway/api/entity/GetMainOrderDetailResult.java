/*
 * Response model for an order-detail request: the order itself in Result, with its tickets as
 * OrderDetailTicket items, plus top-level cancel and refund-switch fields. Money values come in
 * mixed types, some as strings and some as BigDecimal, so totals need the strings parsed first.
 * Every field is public with plain getters, and unset fields stay null or false.
 */
package com.velralio.android.railway.api.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The order details. An order of the app's own booking comes in result; the 12306-account order
 * page reads orderDetail, with the refund switch trainItfControllerFlag ("0" or missing allows
 * refunds, anything else shows trainItfControllerMsg instead) and the cancel tip.
 */
public class GetMainOrderDetailResult extends BaseRailwayResponse {

    /**
     * Kept at 1; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The two order shapes arrive in separate fields; read the one that matches the kind of order,
     * as the other can be null.
     */
    public Result result;
    public MainOrderDetail orderDetail;
    public String cancelOrderTip;
    /**
     * Compared as text, not as a number.
     */
    public String trainItfControllerFlag;
    public String trainItfControllerMsg;

    public Result getResult() {
        return result;
    }

    public MainOrderDetail getOrderDetail() {
        return orderDetail;
    }

    public String getCancelOrderTip() {
        return cancelOrderTip;
    }

    public String getTrainItfControllerFlag() {
        return trainItfControllerFlag;
    }

    public String getTrainItfControllerMsg() {
        return trainItfControllerMsg;
    }

    /**
     * 订单详情
     */
    public static class Result implements Serializable {

        /**
         * Kept at 1 like the outer class, since each nested Serializable class has its own version
         * id.
         */
        private static final long serialVersionUID = 1L;

        public String gorderId;
        public String orderId;
        /** 订单状态码，"001" 为待支付 */
        public String orderStatus;
        /** 订单状态名称 */
        public String orderStatusDetail;
        /** 通用提示 */
        public String universalTips;
        public String dutyTips;
        /** 下单时间 */
        public String createTime;
        /** 联系手机 */
        public String customerMobile;
        public String trainNumber;
        public String fromStation;
        public String toStation;
        public String toCity;
        /** 出发日期 yyyy-MM-dd */
        public String fromDate;
        /** HH:mm */
        public String fromTime;
        /** 到达日期 yyyy-MM-dd */
        public String toDate;
        /** HH:mm */
        public String toTime;
        /** 乘车历时 */
        public String duration;
        /** 订单总额 */
        public String orderPrice;
        /**
         * A count sent as text; parse it before any arithmetic.
         */
        public String ticketNum;
        /** 红包抵扣金额 */
        public BigDecimal bonusAmount;
        /** 保险份数 */
        public String insuranceNum;
        /** 保险单价 */
        public String insuranceUnitPrice;
        /** 加速卡单价 */
        public BigDecimal speedUpCardPrice;
        /** 加速卡份数 */
        public String speedUpCardCount;
        /** 优选服务名称 */
        public String comboName;
        /** 优选服务份数 */
        public String comboNum;
        /** 优选服务单价 */
        public BigDecimal comboUnitPrice;
        /** 支付 token */
        public String token;
        /**
         * Paired with token for the payment counter, the same pair that SubmitOrderResult returns
         * at submit.
         */
        public String notifyUrl;
        /**
         * Read as public fields; both stay false unless the reply sets them.
         */
        public boolean canPay;
        public boolean canCancel;
        /** 是否展示交易记录 */
        public boolean displayTradeDetail;
        /** 是否抢票订单 */
        public boolean grabTicket;
        /** 抢票任务 id */
        public String grabTaskId;
        /** 抢票坐席 */
        public String grabSeatTypes;
        /** 抢票车次 */
        public String grabTrainNos;
        /**
         * Can be null, as any unset field can; check before iterating.
         */
        public List<OrderDetailTicket> ticketOrderList;

        public String getGorderId() {
            return gorderId;
        }

        public String getOrderId() {
            return orderId;
        }

        /**
         * Test with "001".equals(...) for the unpaid state, so a null status counts as not unpaid.
         */
        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusDetail() {
            return orderStatusDetail;
        }

        public String getUniversalTips() {
            return universalTips;
        }

        public String getDutyTips() {
            return dutyTips;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public String getTrainNumber() {
            return trainNumber;
        }

        public String getFromStation() {
            return fromStation;
        }

        public String getToStation() {
            return toStation;
        }

        public String getToCity() {
            return toCity;
        }

        public String getFromDate() {
            return fromDate;
        }

        /**
         * Time only, as HH:mm; combine it with getFromDate for a full departure moment, and
         * likewise getToTime with getToDate.
         */
        public String getFromTime() {
            return fromTime;
        }

        public String getToDate() {
            return toDate;
        }

        public String getToTime() {
            return toTime;
        }

        public String getDuration() {
            return duration;
        }

        /**
         * The total is a string while bonusAmount is a BigDecimal; combine them through new
         * BigDecimal(orderPrice), which throws on blank or malformed text.
         */
        public String getOrderPrice() {
            return orderPrice;
        }

        public String getTicketNum() {
            return ticketNum;
        }

        public BigDecimal getBonusAmount() {
            return bonusAmount;
        }

        /**
         * Count and unit price are both strings; the insurance total is their product after
         * parsing, e.g. "2" and "20" give 40.
         */
        public String getInsuranceNum() {
            return insuranceNum;
        }

        public String getInsuranceUnitPrice() {
            return insuranceUnitPrice;
        }

        /**
         * A BigDecimal, while its count from getSpeedUpCardCount is a string: 10.00 times "3"
         * needs new BigDecimal("3") and gives 30.00.
         */
        public BigDecimal getSpeedUpCardPrice() {
            return speedUpCardPrice;
        }

        public String getSpeedUpCardCount() {
            return speedUpCardCount;
        }

        public String getComboName() {
            return comboName;
        }

        public String getComboNum() {
            return comboNum;
        }

        /**
         * Same mix as the speed-up card: a BigDecimal price with a string count from getComboNum.
         */
        public BigDecimal getComboUnitPrice() {
            return comboUnitPrice;
        }

        public String getToken() {
            return token;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public String getGrabTaskId() {
            return grabTaskId;
        }

        public String getGrabSeatTypes() {
            return grabSeatTypes;
        }

        public String getGrabTrainNos() {
            return grabTrainNos;
        }

        public List<OrderDetailTicket> getTicketOrderList() {
            return ticketOrderList;
        }
    }

    /**
     * 订单中的一张车票
     */
    public static class OrderDetailTicket implements Serializable {

        /**
         * Kept at 1, as in Result.
         */
        private static final long serialVersionUID = 1L;

        /** 车票 id，退票时用 */
        public String orderItemId;
        /** 乘客姓名 */
        public String custermname;
        /** 证件类型 */
        public String custermType;
        /** 票种 */
        public String ticketType;
        /**
         * Seat name and price as text, like the order-level amounts.
         */
        public String seatTypeName;
        public String price;
        /** 车票状态 */
        public String ticketStatusDetail;
        /** 能否退票 */
        public boolean refund;
        /** 是否有保险 */
        public boolean insurance;

        public String getOrderItemId() {
            return orderItemId;
        }

        public String getCustermname() {
            return custermname;
        }

        public String getCustermType() {
            return custermType;
        }

        public String getTicketType() {
            return ticketType;
        }

        public String getSeatTypeName() {
            return seatTypeName;
        }

        public String getPrice() {
            return price;
        }

        public String getTicketStatusDetail() {
            return ticketStatusDetail;
        }
    }
}
