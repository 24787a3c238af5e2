/*
 * Robolectric tests for the seat list of one train and for the screens a seat's reserve tap leads
 * to: the order page, the ticket-grab page, the list of shorter runs still on sale, and the order
 * pages reached through the row's switches after a 12306 sign-in. They also cover the seat-choice
 * page, which returns the chosen seats or berth count as its result. Each screen is built from a
 * hand-made intent, or from the intent the previous screen recorded, then polled with waitFor
 * until its server data has loaded. Taps are preceded by a 600 ms idle of the main looper so the
 * screens' double-click lock has passed. The stub server is started and a user signed in before
 * each test, and the request header is set up the way the launcher does it.
 */
package com.velralio.android.railway.activity;

import static com.velralio.android.railway.activity.RailwaySearchListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velralio.android.railway.HostRule;
import com.velralio.android.railway.R;
import com.velralio.android.railway.base.widget.CustomRelativeLayout;
import com.velralio.android.railway.api.entity.GetDeliveryByAreaIdResponse;
import com.velralio.android.railway.entity.PayUponArrivalRequst;
import com.velralio.android.railway.entity.PayUponArrivalStartEndItem;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.grab.activity.GrabTicketFillinActivity;
import com.velralio.android.railway.grab.entity.GrabTrainNumber;
import com.velralio.android.railway.ui.seat.result.BaseChooseSeatResult;
import com.velralio.android.railway.ui.seat.result.SeatNumAddorSubtractCSResult;
import com.velralio.android.railway.ui.seat.result.SeatSelectCSResult;
import com.velralio.android.railway.utils.RailwayHeaderParamInit;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.android.railway.widget.HomePageAdsView;
import com.velralio.myelong.usermanager.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

/** The seat list of one train, and where a seat leads. */
@RunWith(RobolectricTestRunner.class)
public class RailwaySelectSeatActivityTest {

    @Rule
    public final HostRule host = new HostRule();

    /**
     * Travel date three days after today in the GMT+08:00 zone, in ISO form such as 2030-01-04,
     * used by every seat screen and checked on the intent the seat list sends.
     */
    private final String date = LocalDate.now(java.time.ZoneId.of("GMT+08:00")).plusDays(3).toString();

    @Before
    public void setUp() {
        server.RailwayStubServer.ensureStarted();
        User.getInstance().login("13800138000", "pw");
        // The launcher sets up the request header before any screen asks the server.
        new RailwayHeaderParamInit(RuntimeEnvironment.getApplication()).initRequestHeaderParams();
    }

    private RailwaySelectSeatActivity open(String number) throws Exception {
        return open(number, "北京南", "上海虹桥");
    }

    /**
     * The train carries only number and stations; the seat list fetches its seats from the server,
     * and the wait ends once at least one seat row is in the adapter.
     */
    private RailwaySelectSeatActivity open(String number, String from, String to) throws Exception {
        TrainNumber train = new TrainNumber();
        train.number = number;
        train.fromName = from;
        train.toName = to;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RailwaySelectSeatActivity.class);
        i.putExtra("train", train);
        i.putExtra("startDate", date);
        i.putExtra("ticketType", "1");
        final RailwaySelectSeatActivity a = Robolectric.buildActivity(RailwaySelectSeatActivity.class, i).setup().get();
        waitFor(() -> a.adapter.getCount() > 0);
        return a;
    }

    /** Taps the reserve button of a seat row once the double-click lock has passed. */
    private static void reserve(RailwaySelectSeatActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.train_seat_list);
        // A fresh row view is asked from the adapter, so the click reaches the listener the
        // adapter binds for that position.
        View row = a.adapter.getView(position, null, list);
        // Advancing the looper by 600 ms moves the clock past the double-click lock, so the tap is
        // not swallowed as a repeat.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        row.findViewById(R.id.iv_reserve).performClick();
    }

    @Test
    public void aSeatOpensTheOrderFillinWithTheTrainAndSeat() throws Exception {
        RailwaySelectSeatActivity a = open("G101");
        // Index 2 of G101's list is second class, and its remaining-ticket count must be a
        // positive number for the tap to lead to ordering.
        TrainSeat second = (TrainSeat) a.adapter.getItem(2);
        assertEquals("二等座", second.getName());
        assertTrue(Integer.parseInt(second.ypMsg) > 0);

        reserve(a, 2);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(RailwayOrderFillinActivity.class.getName(), next.getComponent().getClassName());
        TrainNumber train = (TrainNumber) next.getSerializableExtra("train");
        assertEquals("G101", train.number);
        // Only the tapped seat (index 2) is marked chosen in the train passed on; the first seat
        // stays 0.
        assertEquals(1, train.seatList.get(2).chooseFlag);
        assertEquals(0, train.seatList.get(0).chooseFlag);
        assertEquals(date, next.getStringExtra("startDate"));
    }

    @Test
    public void aRedPacketIsUsableOnlyForSeatsReachingItsMinPrice() throws Exception {
        // K599 北京西-石家庄: 硬座 30.5 reaches the packets' 30, a student's 硬座 at 23 does not.
        RailwaySelectSeatActivity a = open("K599", "北京西", "石家庄");
        assertEquals("硬座", ((TrainSeat) a.adapter.getItem(2)).getName());
        // Index 2 (硬座 at 30.5) reaches the packets' minimum price; index 5 (student 硬座 at 23) does
        // not, so its flag is false.
        assertTrue(((TrainSeat) a.adapter.getItem(2)).trainBonusAvail);
        assertEquals("硬座(学生)", ((TrainSeat) a.adapter.getItem(5)).getName());
        assertTrue(!((TrainSeat) a.adapter.getItem(5)).trainBonusAvail);
    }

    @Test
    public void theOrderPageOfASeatBelowEveryPacketTellsTheSmallestPacketsMinPrice() throws Exception {
        // A student's K599 硬座 at 23 is below the packets' 30: the order page's red-packet row tells it.
        RailwayOrderFillinActivityTest.launch();
        RailwaySelectSeatActivity a = open("K599", "北京西", "石家庄");
        // Earlier start requests are cleared so the next started activity is the order page opened
        // by this tap.
        Shadows.shadowOf(a).clearNextStartedActivities();
        reserve(a, 5);
        RailwayOrderFillinActivity fillin = Robolectric.buildActivity(RailwayOrderFillinActivity.class,
                Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("满30元可用", RailwayOrderFillinActivityTest.text(fillin, R.id.railway_order_fillin_big_train_red_value));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSoldOutSeatOffersToGrabItWhereTheTrainAllowsIt() throws Exception {
        RailwaySelectSeatActivity a = open("G7");
        TrainSeat second = (TrainSeat) a.adapter.getItem(2);
        // "无" in the count field marks the seat as sold out, which sends the tap to grabbing
        // instead of ordering.
        assertEquals("无", second.ypMsg);

        reserve(a, 2);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(GrabTicketFillinActivity.class.getName(), next.getComponent().getClassName());
        // The grab page gets the tapped seat and the train as one-element lists.
        ArrayList<TrainSeat> seats = (ArrayList<TrainSeat>) next.getSerializableExtra("selectedSeats");
        assertEquals("二等座", seats.get(0).getName());
        ArrayList<GrabTrainNumber> numbers = (ArrayList<GrabTrainNumber>) next.getSerializableExtra("selectedNumbers");
        assertEquals("G7", numbers.get(0).number);

        // G1 may not be grabbed (its data says so): its sold-out business class offers the runs still on sale.
        RailwaySelectSeatActivity g1 = open("G1");
        assertEquals("无", ((TrainSeat) g1.adapter.getItem(0)).ypMsg);
        reserve(g1, 0);
        next = Shadows.shadowOf(g1).getNextStartedActivity();
        assertEquals(RailwayPayUponArrivalSearchListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("G1", ((PayUponArrivalRequst) next.getSerializableExtra("payUponArrivalRequst")).getTrainNumber());
    }

    @Test
    public void theSeatScreenOfTheListShowsItsBannerAndReachesEachOrderPage() throws Exception {
        // A fresh account for this test: 137 followed by an 8-digit number from 10000000 to
        // 99999998 gives an 11-digit phone number no other run has bound to 12306.
        User.getInstance().login("137" + (10000000 + (int) (Math.random() * 89999999)), "pw");
        RailwayOrderFillinActivityTest.launch();
        // The list hands the server's modes (agent, 12306 pay) to the seat screen of the train tapped.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RailwaySearchListActivity2.class);
        i.putExtra("leave", "北京");
        i.putExtra("arrive", "上海");
        i.putExtra("date", date);
        i.putExtra("ticketType", "1");
        RailwaySearchListActivity2 list = Robolectric.buildActivity(RailwaySearchListActivity2.class, i).setup().get();
        // The train list loads from the server; the 600 ms idle after it passes the list's
        // double-click lock before the row tap.
        waitFor(() -> list.reloadNumberListForAdapter.size() > 0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((ListView) list.findViewById(R.id.train_list_result)).performItemClick(null, 1, 0);
        // Position 1 of the result list is expected to be G101; its seat screen is built from the
        // intent the list recorded.
        Intent seatScreen = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals("G101", ((TrainNumber) seatScreen.getSerializableExtra("train")).number);
        RailwaySelectSeatActivity a = Robolectric.buildActivity(RailwaySelectSeatActivity.class, seatScreen).setup().get();
        waitFor(() -> a.adapter.getCount() > 0);

        // With no 12306 account bound, the banner shows; it opens its page for the signed-in user.
        HomePageAdsView ads = (HomePageAdsView) a.findViewById(R.id.ads_view);
        ViewPager pages = (ViewPager) ads.getChildAt(0);
        // The banner is ready once it is visible and its pager holds exactly one page.
        waitFor(() -> ads.getVisibility() == View.VISIBLE && pages.getAdapter().getCount() == 1);
        ((View) pages.getAdapter().instantiateItem(pages, 0)).performClick();
        Intent web = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("绑定12306账号", web.getStringExtra("title"));
        // The banner's link ends in the signed-in user's card number as the uid parameter.
        assertTrue(web.getStringExtra("url").endsWith("?uid=" + User.getInstance().getCardNo()));
        assertTrue(RailwaySearchActivityTest.fetch(web.getStringExtra("url")).contains("订单同步到12306"));

        // The switches open a seat's row: 预订, 送票上门 and 12306 each lead to their order page.
        reserve(a, 2);
        assertEquals(RailwayOrderFillinActivity.class.getName(), rowLeadsTo(a, 2, R.id.rl_elong, R.id.iv_reserve_elong)
                .getComponent().getClassName());
        assertEquals(RailwayOrderFillinAbcdeActivity.class.getName(), rowLeadsTo(a, 2, R.id.rl_send_ticket,
                R.id.iv_reserve_send).getComponent().getClassName());
        // (not bound: 12306 sign-in first, then the 12306 order page)
        Intent signIn = rowLeadsTo(a, 2, R.id.rl_12306, R.id.iv_reserve_12306);
        assertEquals(Railway12306LoginActivity.class.getName(), signIn.getComponent().getClassName());
        Railway12306LoginActivity login = Robolectric.buildActivity(Railway12306LoginActivity.class, signIn).setup().get();
        // The form is filled only after the verification-code row is visible, which shows that the
        // code has been loaded from the server.
        waitFor(() -> login.findViewById(R.id.train_12306_login_randomcode_layout).getVisibility() == View.VISIBLE);
        ((CustomRelativeLayout) login.findViewById(R.id.train_12306_login_account)).setText("acc" + System.nanoTime());
        ((CustomRelativeLayout) login.findViewById(R.id.train_12306_login_password)).setText("secret");
        ((CustomRelativeLayout) login.findViewById(R.id.train_12306_login_randomcode_tv)).setText("1234");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        login.findViewById(R.id.train_12306_login_submit).performClick();
        waitFor(login::isFinishing);
        // The sign-in result is handed back to the seat screen by hand, which then goes on to
        // start the 12306 order page.
        Shadows.shadowOf(a).receiveResult(signIn, Shadows.shadowOf(login).getResultCode(),
                Shadows.shadowOf(login).getResultIntent());
        waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(RailwayOrderFillin12306Activity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a button of the open seat row (shown) and returns the screen it starts. */
    private static Intent rowLeadsTo(RailwaySelectSeatActivity a, int position, int way, int button) throws Exception {
        // The row view is asked again from the adapter so it reflects the open state set by the
        // earlier reserve tap; the way's switch must be visible before its button is tapped.
        View row = a.adapter.getView(position, null, (ListView) a.findViewById(R.id.train_seat_list));
        assertEquals(View.VISIBLE, row.findViewById(way).getVisibility());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        row.findViewById(button).performClick();
        // Starting the order page may wait on a server answer, so the started activity is polled
        // for before it is taken.
        waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aSoldOutSeatOfTheChooseSeatListOffersTheShorterRunsStillOnSale() throws Exception {
        TrainNumber g7 = new TrainNumber();
        g7.number = "G7";
        g7.fromName = "北京南";
        g7.toName = "上海虹桥";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChooseSeatListActivity.class);
        i.putExtra("train", g7);
        i.putExtra("startDate", date);
        i.putExtra("ticketType", "1");
        ChooseSeatListActivity seats = Robolectric.buildActivity(ChooseSeatListActivity.class, i).setup().get();
        ListView list = (ListView) seats.findViewById(R.id.train_seat_list);
        // G7's choose-seat list has three seat rows once loaded; index 2 is second class, sold
        // out, so its tap leads to the runs still on sale.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View secondClass = list.getAdapter().getView(2, null, list);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        secondClass.findViewById(R.id.iv_reserve).performClick();
        Intent next = Shadows.shadowOf(seats).getNextStartedActivity();
        assertEquals(RailwayPayUponArrivalSearchListActivity.class.getName(), next.getComponent().getClassName());

        RailwayPayUponArrivalSearchListActivity runs = Robolectric.buildActivity(RailwayPayUponArrivalSearchListActivity.class, next)
                .setup().get();
        ListView rows = (ListView) runs.findViewById(R.id.train_list_fare_result);
        // The whole run first, then the run to 南京南 (business class left), to be paid on to Shanghai on board.
        waitFor(() -> rows.getAdapter().getCount() == 3);
        assertEquals("南京南", ((PayUponArrivalStartEndItem) rows.getAdapter().getItem(1)).getTransitStationName());
        // Position 1 is the run to 南京南; tapping it opens the seat screen for that shorter run,
        // whose train ends at 南京南.
        rows.performItemClick(null, 1, 1);
        Intent seat = Shadows.shadowOf(runs).getNextStartedActivity();
        assertEquals(RailwaySelectSeatActivity.class.getName(), seat.getComponent().getClassName());
        TrainNumber part = (TrainNumber) seat.getSerializableExtra("train");
        assertEquals("G7", part.number);
        assertEquals("南京南", part.toName);
    }

    @Test
    public void theSeatMapReturnsTheSeatsOnceEveryPassengerHasOne() throws Exception {
        SeatSelectCSResult before = new SeatSelectCSResult();
        // Support type 2 is the seat-map mode; seat A is already picked when the page opens.
        before.surpportType = 2;
        before.seates = "A";
        RailwaySelectChooseSeatInfoActivity a = openSeatChoice(before, "1", "2");

        // Two passengers, one seat (A) picked: refused.
        a.onOkClick();
        assertEquals("还有乘客未选座席，请重新选择", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Row of the second-class map: 窗 A B C 过道 D F 窗.
        ViewGroup row = (ViewGroup) a.mRailwaySelectChooseSeatChooseSeatController.getSelectedView().contextView
                .findViewById(R.id.select_seat_abcdef_line_0_container);
        // Counting from 0 along the row 窗 A B C 过道 D F 窗, child 6 is F.
        View f = row.getChildAt(6).findViewById(R.id.icon);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        f.performClick();
        // With A and F chosen for the two passengers, the page finishes with RESULT_OK and returns
        // the seats joined for display as "A、F" and for the request as "AF".
        a.onOkClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        Intent result = Shadows.shadowOf(a).getResultIntent();
        SeatSelectCSResult chosen = (SeatSelectCSResult) result.getSerializableExtra("seatresult");
        assertEquals("A、F", chosen.seates);
        assertEquals("AF", chosen.seatesParam);
        // The result also carries the delivery-address response, whose deliver flag reads "0".
        assertEquals("0", ((GetDeliveryByAreaIdResponse) result.getSerializableExtra("delivery_address_whole")).isCanDeliver);
    }

    @Test
    public void theLowerBerthCountKeepsTheAcceptOtherSeatsSwitchTurnedOn() throws Exception {
        SeatNumAddorSubtractCSResult before = new SeatNumAddorSubtractCSResult();
        // Support type 3 is the berth-count mode, starting at a count of 1.
        before.surpportType = 3;
        before.num = 1;
        RailwaySelectChooseSeatInfoActivity a = openSeatChoice(before, "3");
        // The user turns "accept other seats" on, then raises the count.
        View page = a.mRailwaySelectChooseSeatChooseSeatController.getSelectedView().contextView;
        // The accept-other-seats switch is turned on before the count is raised; the 600 ms idle
        // lets the add tap through the double-click lock.
        page.findViewById(R.id.railway_order_fillin_select_seat_abcde_switch_info_switch).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        page.findViewById(R.id.railway_order_fillin_select_seat_abcde_add_subtract_content_add).performClick();
        a.onOkClick();
        waitFor(a::isFinishing);
        SeatNumAddorSubtractCSResult chosen = (SeatNumAddorSubtractCSResult) Shadows.shadowOf(a).getResultIntent()
                .getSerializableExtra("seatresult");
        // One tap on add raises the count from 1 to 2, and the switch turned on earlier must still
        // be on in the result.
        assertEquals(2, chosen.num);
        assertTrue(chosen.acceptOther);
    }

    /** The seat-choice page for two passengers with a delivery address stored, offering the given modes. */
    private static RailwaySelectChooseSeatInfoActivity openSeatChoice(BaseChooseSeatResult before, String... modes) {
        // The address is committed synchronously, so it is stored before the page is built and
        // reads it during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("railway_delivery_address", 0).edit()
                .putString("delivery_address_receiver", "张三").putString("delivery_address_detail", "建国路1号")
                .putString("delivery_address_province", "北京").putString("delivery_address_city", "北京市")
                .putString("delivery_address_area", "朝阳区").putString("delivery_address_area_id", "110105").commit();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RailwaySelectChooseSeatInfoActivity.class);
        // The modes the page may offer come as a list of strings, such as "1" and "2" for the seat
        // map test or "3" for berth counts.
        i.putStringArrayListExtra("surpportChooseMode", new ArrayList<>(Arrays.asList(modes)));
        // Two passengers: the seat map needs two seats before it will return.
        i.putExtra("customerSize", 2);
        i.putExtra("trainSeatCode", 10);
        i.putExtra("seatresult", before);
        i.putExtra("dateStr", LocalDate.now(java.time.ZoneId.of("GMT+08:00")).plusDays(5).toString());
        return Robolectric.buildActivity(RailwaySelectChooseSeatInfoActivity.class, i).setup().get();
    }
}
