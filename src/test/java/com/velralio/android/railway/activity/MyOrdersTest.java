/*
 * Drives the order screens end to end against the stub server. Each test places an order through
 * the app's own submit requests, sometimes marks its tickets issued on the server, and then opens
 * the list, details, refund, trade-detail, hotel and logistics screens to check what they show.
 * Requests answer on other threads, so every check goes through await or settle, which pump the
 * main looper between short sleeps. click first runs 600 ms of looper time to get past the
 * screens' click lock.
 */
package com.velralio.android.railway.activity;

import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.railway.HostRule;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetailsActivity;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetails12306NewActivity;
import com.velralio.android.railway.api.entity.Get12306LoginOnRequestOption;
import com.velralio.android.railway.api.entity.Get12306LoginOnResult;
import com.velralio.android.railway.api.entity.SubmitOrder12306RequestOption;
import com.velralio.android.railway.api.entity.SubmitOrder12306Result;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderListActivity;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.SubmitOrderRequestOption;
import com.velralio.android.railway.api.entity.DeliverySubmitOrderRequestOption;
import com.velralio.android.railway.api.entity.MainOrderDetailTicket;
import com.velralio.android.railway.module.DeliveryAddressModule;
import com.velralio.android.railway.module.ElongOrderDetailModule;
import com.velralio.android.railway.api.entity.SubmitOrderResult;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.entity.RefundMultiplyTicketIntentEntity;
import com.velralio.android.railway.entity.SimpleHotelSearchParam;
import com.velralio.android.railway.entity.TrainOrderInfo;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.RailwayHeaderParamInit;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.myelong.usermanager.User;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * HostRule sets the clock to real time first and, after each test, waits for its outstanding
     * requests, so their answers never land in the next test.
     */
    @Rule
    public final HostRule host = new HostRule();

    @Before
    public void setUp() {
        server.RailwayStubServer.ensureStarted();
        // The request header the launcher screen sets up for every request.
        new RailwayHeaderParamInit(RuntimeEnvironment.getApplication()).initRequestHeaderParams();
        // A user of its own for every test, so the orders seen are the ones the test made.
        User.getInstance().login("orders-" + UUID.randomUUID(), "pw");
    }

    @Test
    public void submittedOrderShowsInListAndDetails() throws Exception {
        // The order is placed before the list opens, so the list's first load already includes it.
        SubmitOrderResult order = submit();
        // A device west of Beijing still sees the train's own (Beijing) date.
        TimeZone zone = TimeZone.getDefault();
        // New York is behind Beijing, so a date read back through the device zone could come out a
        // day early; for example, midnight on the 10th in Beijing is still the 9th there.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        MyElongRailwayOrderListActivity list;
        ListView rows;
        int row;
        // The default zone is JVM-wide, so finally restores it even when an assertion fails,
        // keeping it from leaking into later tests.
        try {
            list = Robolectric.buildActivity(MyElongRailwayOrderListActivity.class, new Intent()).setup().get();
            rows = ((PullToRefreshListView) list.findViewById(R.id.myelong_train_order_list)).getRefreshableView();
            // position returns null until the row is loaded, so await keeps pumping the looper
            // while the list loads from the server after setup.
            row = await(() -> position(rows, order.gorderId));
            // The expected date is today in GMT+8 plus three days, the same date submit sends as
            // the start date, written as month then day without zero padding, for example 3月7日.
            LocalDate date = LocalDate.now(java.time.ZoneId.of("GMT+08:00")).plusDays(3);
            // getView with no recycled view inflates a fresh row for that position, so the check
            // does not depend on which rows are laid out.
            assertEquals(date.getMonthValue() + "月" + date.getDayOfMonth() + "日", ((TextView) rows.getAdapter()
                    .getView(row, null, rows).findViewById(R.id.train_order_date)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
        TrainOrderInfo info = (TrainOrderInfo) rows.getAdapter().getItem(row);
        assertEquals("G101", info.trainNo);
        assertEquals("1", info.canPay);

        // performItemClick below bypasses click, so the click lock is passed here first.
        unlock();
        // No view is passed, and row serves as both position and id.
        rows.performItemClick(null, row, row);
        Intent open = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(MyElongRailwayOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        MyElongRailwayOrderDetailsActivity details = Robolectric.buildActivity(MyElongRailwayOrderDetailsActivity.class,
                open).setup().get();
        // The details load asynchronously; the wait ends once the shown order number matches the
        // one the submit returned.
        await(() -> text(details, R.id.railway_order_details_order_order_num_value).equals(order.orderId) ? true : null);
        assertEquals("待支付", text(details, R.id.railway_order_detail_top_tip_status));
        assertEquals(View.VISIBLE, details.findViewById(R.id.myelong_order_detail_cancel).getVisibility());
    }

    @Test
    public void cancelOnDetailsCancelsTheOrder() throws Exception {
        SubmitOrderResult order = submit();
        MyElongRailwayOrderDetailsActivity details = openDetails(order.gorderId);
        // The cancel tap raises a confirm dialog, and clickLatestDialog waits for it to open
        // before pressing its positive button.
        click(details.findViewById(R.id.myelong_order_detail_cancel));
        clickLatestDialog(R.id.dialog_positive_button);
        await(() -> "已取消".equals(text(details, R.id.railway_order_detail_top_tip_status)) ? true : null);
        // The cancelled order can no longer be cancelled, and the list shows it cancelled.
        assertEquals(View.GONE, details.findViewById(R.id.myelong_order_detail_cancel).getVisibility());
        // A newly built list fetches the orders again after the cancel.
        MyElongRailwayOrderListActivity list = Robolectric.buildActivity(MyElongRailwayOrderListActivity.class,
                new Intent()).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.myelong_train_order_list)).getRefreshableView();
        int row = await(() -> position(rows, order.gorderId));
        assertEquals("已取消", ((TrainOrderInfo) rows.getAdapter().getItem(row)).appStatusName);
    }

    @Test
    public void refundOnDetailsRefundsTheTicketAndShowsInTradeDetail() throws Exception {
        SubmitOrderResult order = submit();
        // Marks the order's tickets as issued on the stub server; the refund-screen test shows
        // that an unpaid ticket is refused.
        server.Payments.issueTickets(order.gorderId);
        MyElongRailwayOrderDetailsActivity details = openDetails(order.gorderId);
        android.view.ViewGroup tickets = (android.view.ViewGroup) details.findViewById(R.id.lv_activity_order_detail);
        // Returns the first ticket row once the list has any, for use outside the lambda.
        View ticket = await(() -> tickets.getChildCount() > 0 ? tickets.getChildAt(0) : null);
        assertEquals("已出票", ((TextView) ticket.findViewById(R.id.train_orderstate)).getText().toString());
        click(ticket.findViewById(R.id.train_order_detail_refound_btn));
        // The confirm dialog shows what the refund returns; confirming sends it.
        Dialog confirm = await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.total_fee) != null ? ShadowDialog.getLatestDialog() : null);
        // The amount shown here is matched against the trade log below; for example, 50.5 must
        // appear there as 退款50.5元.
        String refund = ((TextView) confirm.findViewById(R.id.total_fee)).getText().toString();
        assertTrue(Double.parseDouble(refund) > 0);
        click(confirm.findViewById(R.id.confirm_button));
        // The success dialog is told apart from the confirm dialog by identity and by having a
        // positive button.
        Dialog done = await(() -> ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button) != null ? ShadowDialog.getLatestDialog() : null);
        click(done.findViewById(R.id.dialog_positive_button));
        await(() -> "已退票".equals(text(details, R.id.railway_order_detail_top_tip_status)) ? true : null);

        // The payment-detail entry starts the trade-detail screen, and that screen is built from
        // the recorded intent.
        click(details.findViewById(R.id.ordermange_train_pay_detail));
        Intent open = Shadows.shadowOf(details).getNextStartedActivity();
        RailwayTradeDetailActivity trade = Robolectric.buildActivity(RailwayTradeDetailActivity.class, open).setup().get();
        ListView log = ((PullToRefreshListView) trade.findViewById(R.id.lv_trade_state_time)).getRefreshableView();
        // The adapter is set only after the log loads, so the null check comes before contains
        // reads it.
        await(() -> log.getAdapter() != null && contains(log, "退款" + refund + "元") ? true : null);
    }

    @Test
    public void issuedOrderDetailsRecommendArrivalCityHotelsThatOpenTheHostsHotelPage() throws Exception {
        SubmitOrderResult order = submit();
        server.Payments.issueTickets(order.gorderId);
        MyElongRailwayOrderDetailsActivity details = openDetails(order.gorderId);
        android.widget.GridView hotels = (android.widget.GridView) details.findViewById(R.id.gv_order_detail);
        // The grid fills after the recommendation answers; until then it has no children.
        await(() -> hotels.getChildCount() > 0 ? true : null);
        // The train arrives in 上海: its two hotels, not 北京's.
        assertEquals(2, hotels.getChildCount());
        assertTrue(hotels.isShown());
        assertEquals("虹桥站前酒店", ((TextView) hotels.getChildAt(0).findViewById(R.id.tv_recommend_hotel_hotel_name))
                .getText().toString());
        assertEquals("外滩江景酒店", ((TextView) hotels.getChildAt(1).findViewById(R.id.tv_recommend_hotel_hotel_name))
                .getText().toString());
        // A tap hands the host's hotel page the hotel, checking in on the train's date.
        hotels.performItemClick(hotels.getChildAt(1), 1, 1);
        // The started intent targets a class in the host app by name, so the class name is
        // compared as a string.
        Intent open = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals("com.velralio.android.hotel.HotelDetailsActivity", open.getComponent().getClassName());
        // The search parameter travels as a JSON string extra and is parsed back with fastjson.
        SimpleHotelSearchParam param = com.alibaba.fastjson.JSON.parseObject(
                open.getStringExtra("HotelInfoRequestParam"), SimpleHotelSearchParam.class);
        assertEquals("H3102", param.HotelId);
        // Both sides are compared in milliseconds, with the expected day built from the same GMT+8
        // date as the order's start date.
        assertEquals(CalendarUtils.parseCalendar(LocalDate.now(java.time.ZoneId.of("GMT+08:00")).plusDays(3).toString())
                .getTimeInMillis(), param.CheckInDate.getTimeInMillis());
    }

    @Test
    public void refundScreenRefundsTheTicketsItIsGiven() throws Exception {
        SubmitOrderResult order = submit();
        // The refund screen is opened while the tickets are still unissued.
        RailwayOrderRefundTicketActivity refund = openRefund(order);
        // An unpaid ticket cannot be refunded: the server refuses and the screen stays open.
        click(refund.findViewById(R.id.railway_order_detail_refund_ticket_confirm));
        // settle gives the refusal time to arrive, because a refused refund changes nothing
        // visible to wait for.
        settle();
        assertTrue(!refund.isFinishing());

        // The same screen is confirmed again once the tickets are issued, and this time it
        // finishes.
        server.Payments.issueTickets(order.gorderId);
        click(refund.findViewById(R.id.railway_order_detail_refund_ticket_confirm));
        await(() -> refund.isFinishing() ? true : null);
        MyElongRailwayOrderDetailsActivity details = openDetails(order.gorderId);
        await(() -> "已退票".equals(text(details, R.id.railway_order_detail_top_tip_status)) ? true : null);
    }

    @Test
    public void order12306DetailsShowTheTrainAndRefundOnItsOwnScreen() throws Exception {
        TrainOrderInfo order = submit12306();
        server.Payments.issueTickets(order.gorderId);
        Intent intent = new Intent().putExtra("gorderId", order.gorderId).putExtra("orderId", order.orderId);
        MyElongRailwayOrderDetails12306NewActivity details = Robolectric.buildActivity(
                MyElongRailwayOrderDetails12306NewActivity.class, intent).setup().get();
        // The 12306 details screen is ready once its order number matches.
        await(() -> text(details, R.id.railway_order_details_order_order_num_value).equals(order.orderId) ? true : null);
        assertTrue(details.findViewById(R.id.tv_train_num).isShown());
        assertEquals("G101", text(details, R.id.tv_train_num));
        assertTrue(details.findViewById(R.id.tv_train_detail_leave_station).isShown());
        assertEquals("北京南", text(details, R.id.tv_train_detail_leave_station));
        // This order was placed without a delivery address, and its logistics block stays hidden.
        assertTrue(!details.findViewById(R.id.myelong_order_detail_logistics_container).isShown());
        android.view.ViewGroup tickets = (android.view.ViewGroup) details.findViewById(R.id.myelong_train_order_list);
        View ticket = await(() -> tickets.getChildCount() > 0 ? tickets.getChildAt(0) : null);
        assertEquals("已出票", ((TextView) ticket.findViewById(R.id.train_orderstate)).getText().toString());
        // The first ticket is refunded from its row: the confirm dialog, then the success dialog reloads the page.
        click(ticket.findViewById(R.id.train_order_detail_refound_btn));
        Dialog confirm = await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button) != null ? ShadowDialog.getLatestDialog() : null);
        click(confirm.findViewById(R.id.confirm_button));
        Dialog done = await(() -> ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button) != null ? ShadowDialog.getLatestDialog() : null);
        click(done.findViewById(R.id.dialog_positive_button));
        // ticketState returns null until the rows exist, and equals with null is false, so the
        // wait keeps going.
        await(() -> "已退票".equals(ticketState(details, 0)) ? true : null);
        // Only the first ticket changed; the second is still issued.
        assertEquals("已出票", ticketState(details, 1));

        // The second one on the 12306 refund screen, which reports the refund back.
        Intent refundIntent = new Intent().putExtra("orderId", order.orderId).putExtra("orderItemId", order.orderId + "-2")
                .putExtra("passengerName", "王五");
        // refund.get() returns the same activity on each call, so the lambdas below watch this
        // screen.
        org.robolectric.android.controller.ActivityController<RailwayOrderRefund12306TicketActivity> refund = Robolectric
                .buildActivity(RailwayOrderRefund12306TicketActivity.class, refundIntent).setup();
        click(refund.get().findViewById(R.id.railway_order_detail_refund_ticket_confirm));
        await(() -> refund.get().isFinishing() ? true : null);
        // RESULT_OK is how this screen reports the refund back to whatever started it.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(refund.get()).getResultCode());
        // A second details screen is built to read the tickets as reloaded from the server.
        MyElongRailwayOrderDetails12306NewActivity again = Robolectric.buildActivity(
                MyElongRailwayOrderDetails12306NewActivity.class, intent).setup().get();
        await(() -> "已退票".equals(ticketState(again, 1)) ? true : null);
    }

    @Test
    public void thirdParty12306RefundRefundsTheTicketWhoseInfoWasRead() throws Exception {
        TrainOrderInfo order = submit12306();
        server.Payments.issueTickets(order.gorderId);
        // A bare Activity hosts the module call, so the intent it starts can be read from its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The item id ends in -1, the first passenger's ticket, which is the one expected to be
        // refunded below.
        new ElongOrderDetailModule().refundTicket12306(true, order.merchantOrderId, host, new MainOrderDetailTicket(),
                order.orderId, order.orderId + "-1", null);
        // getNextStartedActivity returns null until the module has started the refund screen, so
        // await polls it.
        Intent open = await(() -> Shadows.shadowOf(host).getNextStartedActivity());
        // The refund screen sends only the 12306 token; the server refunds the ticket whose info was read.
        RailwayOrderRefund12306TicketActivity refund = Robolectric.buildActivity(
                RailwayOrderRefund12306TicketActivity.class, open).setup().get();
        click(refund.findViewById(R.id.railway_order_detail_refund_ticket_confirm));
        await(() -> refund.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(refund).getResultCode());
        Intent intent = new Intent().putExtra("gorderId", order.gorderId).putExtra("orderId", order.orderId);
        MyElongRailwayOrderDetails12306NewActivity details = Robolectric.buildActivity(
                MyElongRailwayOrderDetails12306NewActivity.class, intent).setup().get();
        await(() -> "已退票".equals(ticketState(details, 0)) ? true : null);
        assertEquals("已出票", ticketState(details, 1));
        // A second confirm has no refund info read before it: the server refuses and the screen stays.
        RailwayOrderRefund12306TicketActivity again = Robolectric.buildActivity(
                RailwayOrderRefund12306TicketActivity.class, open).setup().get();
        click(again.findViewById(R.id.railway_order_detail_refund_ticket_confirm));
        settle();
        assertTrue(!again.isFinishing());
    }

    @Test
    public void logisticsOfASendTicketOrderComeFromTheOrder() throws Exception {
        // A delivery order is made by giving submit an option that carries an address; submit
        // fills in the train, passenger and contact around it.
        DeliverySubmitOrderRequestOption option = new DeliverySubmitOrderRequestOption();
        option.Address = new DeliveryAddressModule.DeliveryAddress();
        option.Address.receiver = "张三";
        option.Address.areaInfo = new DeliveryAddressModule.DeliveryAreaInfo();
        option.Address.areaInfo.provinceName = "北京";
        option.Address.areaInfo.cityName = "北京市";
        option.Address.areaInfo.areaName = "朝阳区";
        option.Address.details = "建国路1号";
        SubmitOrderResult order = submit(option);
        server.Payments.issueTickets(order.gorderId);
        // The order's details show where it is sent and lead to its logistics.
        MyElongRailwayOrderDetails12306NewActivity details = Robolectric.buildActivity(
                MyElongRailwayOrderDetails12306NewActivity.class, new Intent().putExtra("gorderId", order.gorderId))
                .setup().get();
        View logistics = details.findViewById(R.id.myelong_order_detail_logistics_container);
        // The logistics block appears only after the order details load.
        await(() -> logistics.isShown() ? true : null);
        // The expected text is city, district and street run together: 北京市 + 朝阳区 + 建国路1号.
        assertEquals("北京市朝阳区建国路1号", text(details, R.id.myelong_order_detail_logistics_info_value));
        click(details.findViewById(R.id.myelong_order_detail_logistics_info_detail_btn));
        Intent open = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(RailwayLogisticsInfoDetailActivity.class.getName(), open.getComponent().getClassName());
        RailwayLogisticsInfoDetailActivity page = Robolectric.buildActivity(RailwayLogisticsInfoDetailActivity.class,
                open).setup().get();
        // Returns the waybill number once the field is non-empty, so the later checks can use it.
        String no = await(() -> text(page, R.id.railway_logistics_info_detail_code_value).isEmpty() ? null
                : text(page, R.id.railway_logistics_info_detail_code_value));
        assertTrue(no.contains(order.orderId));
        assertEquals("顺丰速运", text(page, R.id.railway_logistics_info_detail_company_value));
        ListView traces = (ListView) page.findViewById(R.id.lv_logistics_state_time);
        assertTrue(contains(traces, "已揽件，运单号" + no + "，寄往北京市朝阳区建国路1号"));
        assertTrue(contains(traces, "订单提交"));

        // An order without delivery gets the error form: no company, no waybill.
        RailwayLogisticsInfoDetailActivity none = Robolectric.buildActivity(RailwayLogisticsInfoDetailActivity.class,
                new Intent().putExtra("gorderId", submit().gorderId)).setup().get();
        // Nothing changes on screen for the error form, so settle waits its fixed second before
        // the empty fields are read.
        settle();
        assertEquals("", text(none, R.id.railway_logistics_info_detail_company_value));
        assertEquals("", text(none, R.id.railway_logistics_info_detail_code_value));
    }

    /**
     * Reads the state of ticket row i, returning null while fewer than i+1 rows exist so that
     * callers can wait on it.
     */
    private static String ticketState(Activity details, int i) {
        android.view.ViewGroup tickets = (android.view.ViewGroup) details.findViewById(R.id.myelong_train_order_list);
        return tickets.getChildCount() <= i ? null
                : ((TextView) tickets.getChildAt(i).findViewById(R.id.train_orderstate)).getText().toString();
    }

    /**
     * setUp signs in a fresh user, so the list has no orders to show.
     */
    @Test
    public void emptyOrderListShowsTheNoOrderPage() throws Exception {
        MyElongRailwayOrderListActivity list = Robolectric.buildActivity(MyElongRailwayOrderListActivity.class,
                new Intent()).setup().get();
        View none = list.findViewById(R.id.layout_no_data_border_id);
        await(() -> none.getVisibility() == View.VISIBLE ? true : null);
        click(list.findViewById(R.id.textview_goto_homepage_id));
        assertEquals(RailwaySearchActivity.class.getName(),
                Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The refund entity lists one ticket, keyed orderId-1 for 张三, the one passenger that submit
     * books.
     */
    private static RailwayOrderRefundTicketActivity openRefund(SubmitOrderResult order) {
        RefundMultiplyTicketIntentEntity entity = new RefundMultiplyTicketIntentEntity();
        entity.orderId = order.orderId;
        RefundMultiplyTicketIntentEntity.RefundTicketIntentEntity ticket = new RefundMultiplyTicketIntentEntity.RefundTicketIntentEntity();
        ticket.passengerName = "张三";
        ticket.ticketKey = order.orderId + "-1";
        entity.tickets.add(ticket);
        Intent intent = new Intent().putExtra(RailwayOrderRefundTicketActivity.IntentKey_RefundMultiply, entity);
        return Robolectric.buildActivity(RailwayOrderRefundTicketActivity.class, intent).setup().get();
    }

    /**
     * Waits until the order number is filled in, so callers can read the loaded details at once.
     */
    static MyElongRailwayOrderDetailsActivity openDetails(String gorderId) throws Exception {
        Intent intent = new Intent().putExtra("gorderId", gorderId)
                .putExtra(MyElongRailwayOrderDetailsActivity.BUNDLE_KEY_4_ORDER_FROM, MyElongRailwayOrderDetailsActivity.SOURCE_FROM_ELONG);
        MyElongRailwayOrderDetailsActivity details = Robolectric.buildActivity(MyElongRailwayOrderDetailsActivity.class,
                intent).setup().get();
        await(() -> text(details, R.id.railway_order_details_order_order_num_value).isEmpty() ? null : true);
        return details;
    }

    /**
     * Signs in to 12306 and submits an order of two adults on G101 through the app's 12306 submit request;
     * returns the order as the order list shows it.
     */
    static TrainOrderInfo submit12306() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback hand back the token, since locals it
        // captures must be effectively final.
        final String[] token = new String[1];
        // The user name carries nanoTime, so each call logs in a new 12306 account.
        new oms12306Api().get12306LoginOn(host, false, "u" + System.nanoTime(), "pw", "", null,
                new AbstractApiCallback<Get12306LoginOnRequestOption, Get12306LoginOnResult>() {
                    @Override
                    public void onTaskPost(ElongRequest request, Get12306LoginOnRequestOption o, Get12306LoginOnResult r) {
                        token[0] = r.userToken;
                    }
                });
        // await returns the token once the callback has run, and the token is stored as the
        // current 12306 account before the order is submitted.
        Railway_12306_AccountInfo.getInstance().setUserToken(await(() -> token[0]));
        SubmitOrder12306RequestOption option = new SubmitOrder12306RequestOption();
        option.userToken = token[0];
        option.trainNumber = "G101";
        option.startStationName = "北京南";
        option.endStationName = "上海虹桥";
        // The start date is the same GMT+8 date, three days ahead, that submit uses.
        option.trainStartTime = LocalDate.now(java.time.ZoneId.of("GMT+08:00")).plusDays(3).toString();
        option.seatTypeCode = "O";
        option.contactMobile = "13800138000";
        SubmitOrder12306RequestOption.Passenger p = new SubmitOrder12306RequestOption.Passenger();
        p.passengerName = "李四";
        p.certType = "1";
        p.certNo = "11010519491231002X";
        p.ticketType = "1";
        SubmitOrder12306RequestOption.Passenger p2 = new SubmitOrder12306RequestOption.Passenger();
        p2.passengerName = "王五";
        p2.certType = "1";
        p2.certNo = "110105198001010016";
        p2.ticketType = "1";
        option.passengers = new ArrayList<>();
        option.passengers.add(p);
        option.passengers.add(p2);
        final SubmitOrder12306Result[] result = new SubmitOrder12306Result[1];
        new oms12306Api().submit12306OrderInfo(host, false, option,
                new AbstractApiCallback<SubmitOrder12306RequestOption, SubmitOrder12306Result>() {
                    @Override
                    public void onTaskPost(ElongRequest request, SubmitOrder12306RequestOption o, SubmitOrder12306Result r) {
                        result[0] = r;
                    }
                });
        // Waits until the submit callback has stored its result.
        await(() -> result[0]);
        // The order list shows the 12306 order with its ids.
        MyElongRailwayOrderListActivity list = Robolectric.buildActivity(MyElongRailwayOrderListActivity.class,
                new Intent()).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.myelong_train_order_list)).getRefreshableView();
        // Takes the first row marked is12306 "1"; the adapter can be null before the first load,
        // which the loop condition allows for.
        TrainOrderInfo order = await(() -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof TrainOrderInfo && "1".equals(((TrainOrderInfo) item).is12306)) {
                    return (TrainOrderInfo) item;
                }
            }
            return null;
        });
        return order;

    }

    /** Submits an order of one adult on G101 through the app's own submit request, as the fill-in page does. */
    static SubmitOrderResult submit() throws Exception {
        // A blank option carries no delivery address.
        return submit(new SubmitOrderRequestOption());
    }

    /**
     * Overwrites the train, date, contact and passenger fields of the given option but leaves its
     * other fields, such as Address, as the caller set them.
     */
    static SubmitOrderResult submit(SubmitOrderRequestOption option) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        option.trainNumber = "G101";
        option.fromStationName = "北京南";
        option.toStationName = "上海虹桥";
        option.startDate = LocalDate.now(java.time.ZoneId.of("GMT+08:00")).plusDays(3).toString();
        option.contactName = "张三";
        option.contactMobile = "13800138000";
        SubmitOrderRequestOption.Passenger p = new SubmitOrderRequestOption.Passenger();
        p.name = "张三";
        p.certType = "1";
        p.certNumber = "11010519491231002X";
        p.passengerType = "1";
        p.seatCode = "O";
        option.passengers = new ArrayList<>();
        option.passengers.add(p);
        final SubmitOrderResult[] result = new SubmitOrderResult[1];
        new omsTrainApi().submitElongOrderInfo(host, false, option,
                new AbstractApiCallback<SubmitOrderRequestOption, SubmitOrderResult>() {
                    @Override
                    public void onTaskPost(ElongRequest request, SubmitOrderRequestOption o, SubmitOrderResult r) {
                        result[0] = r;
                    }
                });
        // Waits for the callback, then requires a gorderId, which the tests use to find and open
        // the order.
        SubmitOrderResult r = await(() -> result[0]);
        assertNotNull(r.gorderId);
        return r;
    }

    /**
     * Waits for the latest dialog that has this button, then presses it directly, without click's
     * lock wait.
     */
    static void clickLatestDialog(int button) throws Exception {
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(button) != null ? ShadowDialog.getLatestDialog() : null);
        dialog.findViewById(button).performClick();
    }

    /**
     * Returns the row index of this order, or null when the order is not loaded or no adapter is
     * set, which is the not-yet value await expects.
     */
    static Integer position(ListView rows, String gorderId) {
        ListAdapter adapter = rows.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof TrainOrderInfo && gorderId.equals(((TrainOrderInfo) item).gorderId)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Each row is built fresh with getView and its texts are searched, so rows that are not laid
     * out count too.
     */
    private static boolean contains(ListView list, String part) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins a view's texts depth first, putting '|' after each child of a group; a group holding
     * texts a and b gives a|b|, and a bare TextView gives its text alone.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i))).append('|');
            }
        }
        return sb.toString();
    }

    /** Clicks after the half second the screens lock their window for after the last click. */
    static void click(View v) {
        unlock();
        v.performClick();
    }

    static void unlock() {
        // 600 ms of looper time is longer than the half-second lock, so the next click is
        // accepted.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** Lets a request answer (1 s) where nothing on screen tells that it has. */
    static void settle() throws Exception {
        // 50 rounds of idling plus a 20 ms sleep come to about one second of real time.
        for (int i = 0; i < 50; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Idles the main looper until the value is there (up to 5 s), as the requests answer on other threads. */
    static <T> T await(Callable<T> value) throws Exception {
        // 250 rounds of 20 ms give about five seconds; the main looper is idled before each read,
        // so answers posted from request threads are handled first.
        for (int i = 0; i < 250; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null) {
                return v;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
