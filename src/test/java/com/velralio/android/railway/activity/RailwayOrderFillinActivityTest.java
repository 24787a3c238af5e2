/*
 * Drives the order fill-in pages under Robolectric against the stub server: the plain order page,
 * the send-ticket page and the 12306 page, each opened as the seat page opens it for train G101. A
 * test signs a host user in, stores passengers on the server with call, opens the page and works
 * it through helpers. Each helper taps a row, builds the screen that tap starts, picks in it and
 * feeds its result back with receiveResult. After submitting, the page's total and choices are
 * checked against the order the server returns for the new order id. signIn and call are also used
 * by the 12306 account tests.
 */
package com.velralio.android.railway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.railway.HostRule;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderDetailsActivity;
import com.velralio.android.railway.activity.myelong.MyElongRailwayOrderListActivity;
import com.velralio.android.railway.entity.MyElongInvoiceAddressEntity;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.module.DeliveryAddressModule;
import com.velralio.android.railway.module.ElongSelectSeatModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.payment.RailwayPaymentCounterImpl;
import com.velralio.android.railway.utils.Utils;
import com.velralio.myelong.usermanager.User;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Order fill-in from the seat choice: passengers, insurance, red packet, phone, submit, and the page's checks. */
@RunWith(RobolectricTestRunner.class)
public class RailwayOrderFillinActivityTest {

    @Rule
    public final HostRule host = new HostRule();

    /**
     * Departure three days after today in UTC+8, as yyyy-MM-dd from LocalDate.toString, so the
     * trip lies ahead whatever zone the test machine uses.
     */
    static String startDate() {
        return java.time.LocalDate.now(java.time.ZoneId.of("GMT+08:00")).plusDays(3).toString();
    }

    /**
     * Set afresh in setUp before each test.
     */
    private String startDate;

    @Before
    public void setUp() {
        server.RailwayStubServer.ensureStarted();
        // Clears the shared User singleton so each test's signIn starts with no user.
        User.getInstance().logout();
        startDate = startDate();
    }

    @Test
    public void fillsAnOrderForTwoPassengersAndSubmitsIt() throws Exception {
        // The card number returned here reads the order back from the server later.
        String account = signIn();
        // Both passengers must be on the server before the page's picker loads them.
        addCustomer("张三", "110105198503072014");
        addCustomer("李四", "110105199008153022");

        RailwayOrderFillinActivity fillin = openFillin(startDate);
        pickPassengers(fillin, "张三", "李四");
        // The page starts without insurance (the server's plan priced "0").
        assertEquals("不购买保险", text(fillin, R.id.railway_order_trains_insurance_text));
        setPhone(fillin, "13912345678");
        // submit returns the intent the page starts for a result, here the payment counter,
        // carrying orderId and totalPrice.
        Intent pay = submit(fillin);
        assertEquals(RailwayPaymentCounterImpl.class.getName(), pay.getComponent().getClassName());
        String gorderId = pay.getStringExtra("orderId");
        assertNotNull(gorderId);

        // Reads the new order back with the same card number that placed it.
        JSONObject order = call("omstrain/getMainOrderDetail", "gorderId", gorderId, "CardNo", account)
                .getJSONObject("result");
        assertEquals("G101", order.getString("trainNumber"));
        assertEquals("13912345678", order.getString("customerMobile"));
        JSONArray tickets = order.getJSONArray("ticketOrderList");
        assertEquals(2, tickets.size());
        assertEquals("张三", tickets.getJSONObject(0).getString("custermname"));
        assertEquals("李四", tickets.getJSONObject(1).getString("custermname"));
        assertEquals("0", order.getString("insuranceNum"));
        // The total handed to the counter must equal the server's order price to within 0.001.
        assertEquals(order.getDoubleValue("orderPrice"), pay.getDoubleExtra("totalPrice", 0), 0.001);

        // The counter answers unpaid: the page leads to the order list, which holds the order.
        Shadows.shadowOf(fillin).receiveResult(pay, Activity.RESULT_CANCELED, null);
        // Cancelling the counter makes the page start the order list, taken here from the
        // started-activity queue.
        Intent orders = Shadows.shadowOf(fillin).getNextStartedActivity();
        assertEquals(MyElongRailwayOrderListActivity.class.getName(), orders.getComponent().getClassName());
        MyElongRailwayOrderListActivity list = Robolectric.buildActivity(MyElongRailwayOrderListActivity.class, orders)
                .setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.myelong_train_order_list)).getRefreshableView();
        // Passes once MyOrdersTest.position finds the order's row and returns a non-null value.
        waitFor(() -> MyOrdersTest.position(rows, gorderId));
    }

    @Test
    public void choosesInsuranceForTheOrder() throws Exception {
        String account = signIn();
        addCustomer("钱七", "110105199008153022");
        RailwayOrderFillinActivity fillin = openFillin(startDate);
        pickPassengers(fillin, "钱七");

        // Row 2 of the picker's four rows; row 0 goes without insurance.
        pickInsurance(fillin, 2);
        assertEquals("铁路意外险", text(fillin, R.id.railway_order_trains_insurance_text));
        // One passenger, so one share at 10.
        assertEquals("10元 X 1份", text(fillin, R.id.railway_order_trains_insurance_price));

        Intent pay = submit(fillin);
        JSONObject order = call("omstrain/getMainOrderDetail", "gorderId", pay.getStringExtra("orderId"),
                "CardNo", account).getJSONObject("result");
        // The server's order matches the page: one share at 10.
        assertEquals("1", order.getString("insuranceNum"));
        assertEquals(10, order.getDoubleValue("insuranceUnitPrice"), 0.001);
    }

    @Test
    public void submitChecksPassengersAndPhone() throws Exception {
        signIn();
        addCustomer("王五", "310104198001011239");
        RailwayOrderFillinActivity fillin = openFillin(startDate);

        // no passenger chosen
        click(fillin.findViewById(R.id.railway_detail_next));
        idle();
        assertEquals("请添加乘客", ShadowToast.getTextOfLatestToast());

        pickPassengers(fillin, "王五");
        // Eleven digits, yet the page rejects the number with the phone toast.
        setPhone(fillin, "12345678901");
        click(fillin.findViewById(R.id.railway_detail_next));
        idle();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usesARedPacketOnTheOrder() throws Exception {
        String account = signIn();
        addCustomer("周九", "310104198001011239");
        // true marks the seat with trainBonusAvail, the case in which this test expects the
        // red-packet row.
        RailwayOrderFillinActivity fillin = openFillin(startDate, true);
        pickPassengers(fillin, "周九");
        // Picks row 1 of the two packets; the price line then shows the 5 taken off.
        pickPacket(fillin, 1);
        assertTrue(text(fillin, R.id.railway_order_fillin_big_train_red_price_value).contains("5"));

        Intent pay = submit(fillin);
        JSONObject order = call("omstrain/getMainOrderDetail", "gorderId", pay.getStringExtra("orderId"),
                "CardNo", account).getJSONObject("result");
        // The server records the 5 as bonusAmount, and the counter's total still equals the order
        // price.
        assertEquals(5, order.getDoubleValue("bonusAmount"), 0.001);
        assertEquals(order.getDoubleValue("orderPrice"), pay.getDoubleExtra("totalPrice", 0), 0.001);
    }

    @Test
    public void deliveryIsChargedOnlyWhereThePageCountsIt() throws Exception {
        String account = signIn();
        addCustomer("吴十", "110105198503072014");
        addCustomer("郑一", "110105199008153022");
        addCustomer("王二", "310104198001011239");

        // 安心取票 with a mail address: the page counts no delivery, and neither does the server's order.
        RailwayOrderFillinActivity fillin = openFillin(startDate);
        // Selects the 安心取票 option before any passenger is picked.
        click(fillin.findViewById(R.id.railway_safeguard_ticket));
        pickPassengers(fillin, "吴十");
        mailAddress(fillin, "北京");
        // No shown value changes here to wait on, so the page gets 500 ms of looper work to take
        // in the address before the phone is set.
        idleFor(500);
        setPhone(fillin, "13912345678");
        assertTotalIsTheOrders(submit(fillin), account);

        // 送票上门: the page counts the delivery fee once (and no per-ticket fee), as the server's order does.
        final RailwayOrderFillinAbcdeActivity send = openSendTicket(startDate);
        pickPassengers(send, "郑一", "王二");
        // Price before the address; the wait below ends when the delivery fee changes it.
        final String before = text(send, R.id.railway_order_detail_price);
        mailAddress(send, "北京");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(send, R.id.railway_order_detail_price).equals(before) ? null : true;
            }
        });
        setPhone(send, "13912345678");
        // Two seats at 606.5 make 1213; the server's order price minus that must be exactly 20,
        // the delivery fee counted once, e.g. an order of 1233.
        assertEquals(20, assertTotalIsTheOrders(submit(send), account).getDoubleValue("orderPrice")
                - 2 * 606.5, 0.001);
    }

    @Test
    public void aSendTicketOrderToAProvinceWithoutDeliveryIsRefused() throws Exception {
        signIn();
        addCustomer("冯三", "110105198503072014");
        RailwayOrderFillinAbcdeActivity send = openSendTicket(startDate);
        pickPassengers(send, "冯三");
        // A mail address in 江苏 gets the not-supported toast from the page's area check.
        mailAddress(send, "江苏");
        waitFor(() -> "该地区或出发日期不支持送票".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        setPhone(send, "13912345678");
        // Clears recorded toasts so the next wait can pass only on a toast raised by the submit
        // tap.
        ShadowToast.reset();
        click(send.findViewById(R.id.railway_detail_next));
        waitFor(() -> "该地区或出发日期不支持送票".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // The refused order starts no next screen.
        assertNull(Shadows.shadowOf(send).getNextStartedActivityForResult());
    }

    /** The send-ticket order page as the seat page opens it (G101). */
    private static RailwayOrderFillinAbcdeActivity openSendTicket(String startDate) throws Exception {
        // A seat without bonus eligibility.
        TrainNumber train = g101(false);
        launch();
        // A bare activity serves as the seat page so the module's start of the order page is
        // recorded on it.
        Activity seatPage = Robolectric.buildActivity(Activity.class).setup().get();
        // Books G101's only seat as a send-ticket order, which starts the order page for a result.
        new ElongSelectSeatModule(seatPage, "1", "", startDate, train).gotoTicketElongOrder(train.seatList.get(0));
        Intent intent = Shadows.shadowOf(seatPage).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(RailwayOrderFillinAbcdeActivity.class, intent).setup().get();
    }

    /** Picks a mail address in the province on the page, as the host's address list hands one back. */
    private static void mailAddress(Activity page, String province) {
        // Tapping the address row starts the host's address list for a result.
        click(page.findViewById(R.id.order_fillin_item_mail_address));
        ShadowActivity.IntentForResult request = Shadows.shadowOf(page).getNextStartedActivityForResult();
        // Only the province varies between calls; name, phone, city, area and street stay fixed.
        MyElongInvoiceAddressEntity address = new MyElongInvoiceAddressEntity();
        address.setName("张三");
        address.setPhoneNumber("13912345678");
        address.setProvince(province);
        address.setCity("北京市");
        address.addressArea = "朝阳区";
        address.setAddressContent("建国路1号");
        // The address goes back as a JSON string under "invoiceAddresses", as the address list's
        // result.
        Shadows.shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("invoiceAddresses", JSON.toJSONString(address)));
    }

    /** The page's total (handed to the counter) against the server's order; returns the order. */
    private static JSONObject assertTotalIsTheOrders(Intent pay, String account) throws Exception {
        JSONObject order = call("omstrain/getMainOrderDetail", "gorderId", pay.getStringExtra("orderId"),
                "CardNo", account).getJSONObject("result");
        // Fails unless the counter's totalPrice equals the server's orderPrice to within 0.001.
        assertEquals(order.getDoubleValue("orderPrice"), pay.getDoubleExtra("totalPrice", 0), 0.001);
        return order;
    }

    @Test
    public void submitsA12306OrderForTwoPassengersWithARedPacketAndOpensIt() throws Exception {
        String account = signIn();
        ActivityController<RailwayOrderFillin12306Activity> page = open12306Fillin(startDate);
        RailwayOrderFillin12306Activity fillin = page.get();

        // Picks packet row 1; the two passengers were already picked while the page was opened.
        pickPacket(fillin, 1);

        // The field shows the phone in groups; the server gets the number, the packet and both passengers.
        setPhone(fillin, "13355556666");
        // The field shows the number in groups of 3, 4 and 4, e.g. 13355556666 as 133 5555 6666.
        assertEquals("133 5555 6666", text(fillin, R.id.railway_order_fillin_phone));
        // Empties the started-activity queue so the wait below sees only what the submit tap
        // starts.
        Shadows.shadowOf(fillin).clearNextStartedActivities();
        click(fillin.findViewById(R.id.railway_detail_next));
        // The 12306 page opens the order details on submit rather than the payment counter.
        Intent open = waitFor(() -> Shadows.shadowOf(fillin).getNextStartedActivity());
        assertEquals(MyElongRailwayOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        JSONObject order = call("omstrain/getMainOrderDetail", "gorderId", open.getStringExtra("gorderId"),
                "CardNo", account).getJSONObject("result");
        // Both 12306 passengers got a ticket, and the packet of 5 and the typed number reached the
        // server.
        assertEquals(2, order.getJSONArray("ticketOrderList").size());
        assertEquals("13355556666", order.getString("customerMobile"));
        assertEquals(5, order.getDoubleValue("bonusAmount"), 0.001);
        MyElongRailwayOrderDetailsActivity details =
                Robolectric.buildActivity(MyElongRailwayOrderDetailsActivity.class, open).setup().get();
        // The details page loads the order and shows its order number, which must equal the
        // orderId extra.
        waitFor(() -> text(details, R.id.railway_order_details_order_order_num_value).equals(open.getStringExtra("orderId"))
                ? true : null);
        // Closing the page takes its rows off the event bus that all order pages share.
        page.destroy();
    }

    @Test
    public void the12306PageChargesTheInsurancePickedInItsPicker() throws Exception {
        String account = signIn();
        ActivityController<RailwayOrderFillin12306Activity> page = open12306Fillin(startDate);
        RailwayOrderFillin12306Activity fillin = page.get();
        // The server answers default purchase: the page starts with its default plan for both passengers.
        waitFor(() -> text(fillin, R.id.railway_order_trains_insurance_text).equals("铁路出行险") ? true : null);
        // The default plan at 20 for each of the two passengers.
        assertEquals("20 X 2份", text(fillin, R.id.railway_order_trains_insurance_price));

        // Row 2 replaces it with the plan at 10 per share, still two shares.
        pickInsurance(fillin, 2);
        assertEquals("铁路意外险", text(fillin, R.id.railway_order_trains_insurance_text));
        assertEquals("10 X 2份", text(fillin, R.id.railway_order_trains_insurance_price));
        // 2 × 606.5 for the seats, 2 × 10 for the plan: on the page and in the server's order.
        assertEquals("1233", text(fillin, R.id.railway_order_detail_price).replaceAll("[^0-9.]", ""));

        // The server also has two shares at 10 and the same total of 1233.
        JSONObject order = submit12306(fillin, account);
        assertEquals("2", order.getString("insuranceNum"));
        assertEquals(10, order.getDoubleValue("insuranceUnitPrice"), 0.001);
        assertEquals(1233, order.getDoubleValue("orderPrice"), 0.001);
        page.destroy();
    }

    @Test
    public void the12306PageGoesWithoutInsuranceWhenThatIsPicked() throws Exception {
        String account = signIn();
        ActivityController<RailwayOrderFillin12306Activity> page = open12306Fillin(startDate);
        RailwayOrderFillin12306Activity fillin = page.get();
        waitFor(() -> text(fillin, R.id.railway_order_trains_insurance_text).equals("铁路出行险") ? true : null);

        // Row 0 drops the plan, so only the seats remain: 2 × 606.5 = 1213.
        pickInsurance(fillin, 0);
        assertEquals("不购买保险", text(fillin, R.id.railway_order_trains_insurance_text));
        // 2 × 606.5 for the seats alone: on the page and in the server's order.
        assertEquals("1213", text(fillin, R.id.railway_order_detail_price).replaceAll("[^0-9.]", ""));

        JSONObject order = submit12306(fillin, account);
        assertEquals("0", order.getString("insuranceNum"));
        assertEquals(1213, order.getDoubleValue("orderPrice"), 0.001);
        page.destroy();
    }

    // ---- helpers ----

    /** Submits the 12306 page with a phone and returns the server's order that the page opens. */
    private static JSONObject submit12306(RailwayOrderFillin12306Activity fillin, String account) throws Exception {
        // The phone is set here, so callers need not set it first.
        setPhone(fillin, "13355556666");
        Shadows.shadowOf(fillin).clearNextStartedActivities();
        click(fillin.findViewById(R.id.railway_detail_next));
        Intent open = waitFor(() -> Shadows.shadowOf(fillin).getNextStartedActivity());
        return call("omstrain/getMainOrderDetail", "gorderId", open.getStringExtra("gorderId"), "CardNo", account)
                .getJSONObject("result");
    }

    /** The 12306 order page as the seat page opens it (G101), with two 12306 passengers picked on it. */
    static ActivityController<RailwayOrderFillin12306Activity> open12306Fillin(String startDate) throws Exception {
        // Signed in, and logged in to 12306 (which binds the account) with two passengers on it.
        launch();
        // Uses the 12306 login of the account tests; with a host user signed in, it also binds the
        // account.
        Railway12306LoginActivity login = Railway12306AccountTest.openLogin();
        Railway12306AccountTest.fillLogin(login, "acc" + System.nanoTime(), "secret");
        click(login.findViewById(R.id.train_12306_login_submit));
        // Returns the 12306 user token once the login screen is finishing; null keeps the wait
        // going.
        String token = waitFor(() -> login.isFinishing() ? Railway_12306_AccountInfo.getInstance().getUserToken() : null);
        // Stores two passengers on the 12306 account by token, with the IDs sent as typed, not
        // encrypted as addCustomer does.
        call("omstrain12306/addPassenger", "userToken", token, "passengerName", "李四", "certTypeCode", "1",
                "certNo", "11010519491231002X");
        call("omstrain12306/addPassenger", "userToken", token, "passengerName", "王五", "certTypeCode", "1",
                "certNo", "110105198001010016");

        // The seat page's 12306 booking; the started screens are kept per application, so they are cleared.
        Activity seatPage = Robolectric.buildActivity(Activity.class).setup().get();
        // The search pages hand on the server's modeSwitch ("0,32": insurance is offered).
        new ElongSelectSeatModule(seatPage, "1", "0,32", startDate, g101(true)).goto12306Order();
        // The 12306 booking starts the page with a plain startActivity, so the intent comes from
        // the started queue.
        Intent intent = waitFor(() -> Shadows.shadowOf(seatPage).getNextStartedActivity());
        Shadows.shadowOf(seatPage).clearNextStartedActivities();
        assertEquals(RailwayOrderFillin12306Activity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RailwayOrderFillin12306Activity> page =
                Robolectric.buildActivity(RailwayOrderFillin12306Activity.class, intent).setup();
        RailwayOrderFillin12306Activity fillin = page.get();
        // Gives the page 300 ms of looper work for its start-up requests.
        idleFor(300);
        // The free-charge offer is shown only within its period (here over).
        assertTrue(!fillin.findViewById(R.id.rl_free_charge_container).isShown());

        // The passenger row opens the 12306 passenger picker for a result.
        click(fillin.findViewById(R.id.railway_select_customer));
        ShadowActivity.IntentForResult request = waitFor(() -> Shadows.shadowOf(fillin).getNextStartedActivityForResult());
        RailwaySelectCustomer12306Activity picker =
                Robolectric.buildActivity(RailwaySelectCustomer12306Activity.class, request.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.select_customer_list);
        // Both stored passengers must be listed before rows 0 and 1 are ticked.
        waitFor(() -> list.getAdapter().getCount() == 2 ? true : null);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        click(picker.findViewById(R.id.flight_select_customer_ok));
        Shadows.shadowOf(fillin).receiveResult(request.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        // Runs the page's handling of the picked passengers; the returned controller lets the
        // caller destroy the page when done.
        idle();

        return page;
    }

    /** Opens the launcher (the search page), which keeps the request header, 12306 operation info and delivery areas. */
    static Activity launch() throws Exception {
        // The search page is built only for what it stores on start-up; the wait ends once the
        // 12306 operation info and the delivery areas both read back non-null.
        final Activity search = Robolectric.buildActivity(RailwaySearchActivity.class).setup().get();
        waitFor(new Callable<Object>() {
            public Object call() {
                return OperatedModule.get12306IsOperatedFromLocal(search) != null
                        && DeliveryAddressModule.getDeliveryAddress(search) != null ? true : null;
            }
        });
        return search;
    }

    /** Signs a new account in through the login screen; returns its card number. */
    public static String signIn() {
        // Fills the host login screen by position: the first child of the content root holds the
        // account field, password field and submit button as children 0, 1 and 2.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("139" + (10000000 + (int) (Math.random() * 89999999)));
        ((EditText) root.getChildAt(1)).setText("secret");
        // The user is checked right after the tap with no wait, so the sign-in must finish within
        // the click itself.
        click(root.getChildAt(2));
        assertTrue(User.getInstance().isLogin());
        // The card number keys the user's data on the stub server for call.
        return String.valueOf(User.getInstance().getCardNo());
    }

    static void addCustomer(String name, String idNumber) throws Exception {
        JSONObject cert = new JSONObject();
        // A single certificate of type 0, its ID encrypted and encoded before sending.
        cert.put("idType", 0);
        cert.put("idNumber", Utils.encryptAndEncoding(idNumber));
        JSONArray certs = new JSONArray();
        certs.add(cert);
        // Stored under the signed-in user's card number, so signIn must come first.
        call("myelong/customerV2/add", "CardNo", String.valueOf(User.getInstance().getCardNo()), "fullName", name,
                "certificates", certs);
    }

    /** The order page as the seat page opens it for the seat chosen (G101, second class). */
    static RailwayOrderFillinActivity openFillin(String startDate) throws Exception {
        // Without the bonus-eligible seat.
        return openFillin(startDate, false);
    }

    static RailwayOrderFillinActivity openFillin(String startDate, boolean bonusSeat) throws Exception {
        TrainNumber train = g101(bonusSeat);
        // Runs the launcher first, as the app would, so the data it stores is in place when the
        // order page opens.
        launch();
        Activity seatPage = Robolectric.buildActivity(Activity.class).setup().get();
        // The plain booking of the seat, started for a result on the bare seat page.
        new ElongSelectSeatModule(seatPage, "1", "", startDate, train).gotoElongOrder();
        Intent intent = Shadows.shadowOf(seatPage).getNextStartedActivityForResult().intent;
        assertEquals(RailwayOrderFillinActivity.class.getName(), intent.getComponent().getClassName());
        RailwayOrderFillinActivity fillin =
                Robolectric.buildActivity(RailwayOrderFillinActivity.class, intent).setup().get();
        // Gives the page 300 ms of looper work for its start-up requests.
        idleFor(300);
        return fillin;
    }

    /** G101 with its second class seat chosen, as the seat page hands it on. */
    static TrainNumber g101(boolean bonusSeat) {
        TrainNumber train = new TrainNumber();
        train.number = "G101";
        train.fromName = "北京南";
        train.toName = "上海虹桥";
        train.fromTime = "06:43";
        train.toTime = "12:08";
        // 403 minutes after midnight, matching 06:43.
        train.fromTimeV = 6 * 60 + 43;
        // 325 minutes, 5 h 25 min, matching 06:43 to 12:08.
        train.durationV = 325;
        TrainSeat seat = new TrainSeat();
        seat.setName("二等座");
        seat.code = "O";
        // The price every total in these tests is built from, e.g. two seats make 1213.
        seat.price = "606.5";
        seat.ypCode = 1;
        seat.supportServiceType.add("1");
        // Only bonusSeat varies; every other seat field is the same for each caller.
        seat.trainBonusAvail = bonusSeat;
        seat.chooseFlag = 1;
        train.seatList.add(seat);
        return train;
    }

    /** Opens the passenger picker from the page, ticks the named passengers and returns the choice to it. */
    static void pickPassengers(Activity fillin, String... names) throws Exception {
        click(fillin.findViewById(R.id.railway_select_customer));
        ShadowActivity.IntentForResult request = Shadows.shadowOf(fillin).getNextStartedActivityForResult();
        // The page must open the V2 picker; any other screen fails the test here.
        assertEquals(RailwaySelectCustomerV2Activity.class.getName(), request.intent.getComponent().getClassName());
        final RailwaySelectCustomerV2Activity picker =
                Robolectric.buildActivity(RailwaySelectCustomerV2Activity.class, request.intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.select_customer_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may be missing until the picker's load returns, hence the null check
                // before the count.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0 ? true : null;
            }
        });
        // For each name, every row with that passenger name is tapped; a name with no row is
        // skipped without failing.
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(((Passenger) list.getAdapter().getItem(i)).passengerName)) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        // Confirming sets the picker's result, which is then handed to the page.
        click(picker.findViewById(R.id.flight_select_customer_ok));
        ShadowActivity shadowPicker = Shadows.shadowOf(picker);
        Shadows.shadowOf(fillin).receiveResult(request.intent, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        idle();
    }

    /** Waits for the page's red-packet row, opens the packet list from it, picks a row and hands it back. */
    static void pickPacket(Activity fillin, int row) throws Exception {
        View red = fillin.findViewById(R.id.railway_order_fillin_big_train_red_controler);
        // The row counts as ready only once it is visible and has a click listener.
        waitFor(() -> red.getVisibility() == View.VISIBLE && red.hasOnClickListeners() ? true : null);
        click(red);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(fillin).getNextStartedActivityForResult();
        RailwayBigTrainRedPaperActivity packets =
                Robolectric.buildActivity(RailwayBigTrainRedPaperActivity.class, request.intent).setup().get();
        // The list must hold exactly two packets before a row is tapped.
        waitFor(() -> packets.adapter.getCount() == 2 ? true : null);
        ((PullToRefreshListView) packets.findViewById(R.id.lv_red_list)).getRefreshableView().performItemClick(null, row, row);
        // Tapping the row set the packets screen's result, passed back to the page here.
        Shadows.shadowOf(fillin).receiveResult(request.intent, Shadows.shadowOf(packets).getResultCode(),
                Shadows.shadowOf(packets).getResultIntent());
        idle();
    }

    /** Opens the insurance picker from the page's row (the server's plans, 不购买保险 first), picks one and hands it back. */
    static void pickInsurance(Activity fillin, int row) {
        // No wait is needed: the picker's rows are asserted as soon as it is built.
        click(fillin.findViewById(R.id.railway_need_insurance));
        ShadowActivity.IntentForResult request = Shadows.shadowOf(fillin).getNextStartedActivityForResult();
        RailwaySelectInsuranceActivity insurance =
                Robolectric.buildActivity(RailwaySelectInsuranceActivity.class, request.intent).setup().get();
        ListView list = (ListView) insurance.findViewById(R.id.lv_insurance);
        // Row 0 goes without insurance and rows 1 to 3 are the plans.
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, row, row);
        // The head's complete button confirms the choice and sets the result.
        click(insurance.findViewById(R.id.common_head_complete_red));
        Shadows.shadowOf(fillin).receiveResult(request.intent, Shadows.shadowOf(insurance).getResultCode(),
                Shadows.shadowOf(insurance).getResultIntent());
        idle();
    }

    /** Submits the order and waits for the page to open the next screen (the payment counter). */
    static Intent submit(Activity fillin) throws Exception {
        click(fillin.findViewById(R.id.railway_detail_next));
        final ShadowActivity shadow = Shadows.shadowOf(fillin);
        return waitFor(new Callable<Intent>() {
            public Intent call() {
                // Polls for a screen started for a result; the 12306 page starts its next screen
                // without one and uses submit12306 instead.
                ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
                return started == null ? null : started.intent;
            }
        });
    }

    static String text(Activity page, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly; the page's own formatting and checks then act on it.
     */
    static void setPhone(Activity page, String phone) {
        ((EditText) page.findViewById(R.id.railway_order_fillin_phone)).setText(phone);
    }

    /** Calls a stub-server method directly (test data set-up and checks). */
    static JSONObject call(String method, Object... kv) throws Exception {
        JSONObject req = new JSONObject();
        // Reads alternating key and value arguments; keys must be Strings, and an odd count throws
        // on the missing value.
        for (int i = 0; i < kv.length; i += 2) {
            req.put((String) kv[i], kv[i + 1]);
        }
        // The base URL comes from the railway.server system property, with the method name
        // appended as is.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("railway.server") + method).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        OutputStream out = c.getOutputStream();
        out.write(req.toJSONString().getBytes(StandardCharsets.UTF_8));
        out.close();
        // An error status still yields a body, read from the error stream and parsed the same way.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        // Fails with the whole answer as the message when IsError is true; a missing IsError reads
        // as false.
        assertEquals(answer.toJSONString(), false, answer.getBooleanValue("IsError"));
        return answer;
    }

    /** Clicks after the pages' 500 ms click guard has passed. */
    static void click(View v) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Also fails if the view has no click listener, since performClick then returns false.
        assertTrue(v.performClick());
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        // Runs due looper tasks every 20 ms for the given wall time; 0 runs none.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            sleep(20);
        }
    }

    static <T> T waitFor(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            T value = check.call();
            if (value != null || System.currentTimeMillis() > end) {
                // The failure message adds the last toast, which shows a check the page may have
                // raised instead.
                assertNotNull("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), value);
                return value;
            }
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the wait loops go on regardless.
            Thread.currentThread().interrupt();
        }
    }
}
