package server;

/**
 * Test code only: payment is a stand-in that never pays, so tests of refunds and grab tasks mark an
 * order of the stub server paid here, and its tickets are issued.
 */
public final class Payments {

    private Payments() {
    }

    public static void issueTickets(String gorderId) {
        OrderApi.Order o = OrderApi.find(gorderId);
        if (o.status.equals(OrderApi.UNPAID)) {
            o.status = o.grabTaskId != null ? OrderApi.GRABBING : OrderApi.TICKETED;
            for (OrderApi.Ticket k : o.tickets) {
                k.status = o.grabTaskId != null ? "抢票中" : "已出票";
            }
            o.log("支付成功" + Railway.money(o.total()) + "元", "在线支付");
        }
    }
}
