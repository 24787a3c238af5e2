/*
 * Robolectric tests drive the train-list screens against the stub server that setUp starts, and
 * most of them wait on that server's answers with waitFor. Each test builds a list activity from
 * an intent carrying the route and date, then reads the list the adapter is fed, the view states,
 * or the intents the page starts. The order tests carry on from a listed train into the order page
 * and the grab page: they sign in and add passengers through RailwayOrderFillinActivityTest,
 * submit, and compare the payment counter's intent with the order the server keeps for that
 * account. The helpers open, orderPage, submit and kept are meant to be called in that order.
 */
package com.velralio.android.railway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.velralio.android.railway.HostRule;
import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.grab.activity.GrabTicketOrderFillinActivity;
import com.velralio.android.railway.grab.activity.GrabTicketOrderFillinSecActivity;
import com.velralio.android.railway.module.SearchListFilterModule;
import com.velralio.android.railway.payment.RailwayPaymentCounterImpl;
import com.velralio.android.railway.utils.RailwayHeaderParamInit;
import com.velralio.myelong.usermanager.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The train list as the search page opens it: the server's trains, sorting, the sort-bar filters, next day. */
@RunWith(RobolectricTestRunner.class)
public class RailwaySearchListActivityTest {

    @Rule
    public final HostRule host = new HostRule();

    /**
     * Computed in GMT+08:00 so the date matches the Beijing dates the app uses, three days ahead;
     * JUnit makes a new instance for each test, so each test gets its own value and every request
     * in it uses that same day.
     */
    private final String date = LocalDate.now(java.time.ZoneId.of("GMT+08:00")).plusDays(3).toString();

    @Before
    public void setUp() {
        server.RailwayStubServer.ensureStarted();
        // Runs before every test, ahead of any activity being built, so each test starts from the
        // filter module's default setting.
        SearchListFilterModule.setDefaultFitler(RuntimeEnvironment.getApplication());
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls at most 250 times with a 20 ms sleep, about 5 seconds, running the main looper
        // between checks so that callbacks posted by background responses get to update the views.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle and check after the loop, so a condition that turns true on the final
        // round still passes; otherwise the test fails with "timed out".
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.call());
    }

    /** Clicks once the screens' 500 ms double-click lock has passed. */
    static void click(View v) {
        // 600 ms leaves 100 ms of margin over the lock.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
    }

    /**
     * Builds the list page the way the search page starts it; firstDay is a fixed value here, not
     * today.
     */
    private RailwaySearchListActivity open(String leave, String arrive) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RailwaySearchListActivity.class);
        i.putExtra("leave", leave);
        i.putExtra("arrive", arrive);
        i.putExtra("date", date);
        i.putExtra("firstDay", "2020-1-1");
        i.putExtra("ticketType", "1");
        final RailwaySearchListActivity a = Robolectric.buildActivity(RailwaySearchListActivity.class, i).setup().get();
        final ViewSwitcher switcher = (ViewSwitcher) a.findViewById(R.id.train_listswitcher);
        // Either condition ends the wait: rows in the adapter, or the switcher showing child 1,
        // the empty page, so routes with no trains can use this helper too.
        waitFor(() -> a.mTrainAdapter.getCount() > 0 || switcher.getDisplayedChild() == 1);
        return a;
    }

    /**
     * Train numbers in the order the adapter gets them, after any sorting and filtering.
     */
    private static List<String> shown(RailwaySearchListActivity a) {
        List<String> numbers = new ArrayList<>();
        for (TrainNumber t : a.reloadNumberListForAdapter) {
            numbers.add(t.number);
        }
        return numbers;
    }

    @Test
    public void listsTheServersTrainsSortsAndFilters() throws Exception {
        RailwaySearchListActivity a = open("北京", "上海");
        // Beijing to Shanghai: the high-speed trains from 北京南 and the night trains from 北京, by departure.
        assertEquals(Arrays.asList("G101", "G105", "G111", "G1", "G5", "G13", "G115", "G7", "G21", "Z21", "T109"),
                shown(a));
        assertEquals("北京", ((TextView) a.findViewById(R.id.train_list_tv_title_start)).getText().toString());

        // Duration, shortest first: G1 (4h27) leads.
        click(a.findViewById(R.id.train_sort_timeconsum));
        assertEquals("G1", shown(a).get(0));

        // The sleeper filter keeps only trains with a hard sleeper.
        click(a.findViewById(R.id.train_sort_sleeper));
        assertEquals(Arrays.asList("Z21", "T109"), shown(a));
        // Second class: only G/C/D trains with one.
        click(a.findViewById(R.id.train_list_sort_seat_rl));
        // Of the eleven trains listed at first, nine are left after these clicks.
        click(a.findViewById(R.id.train_list_sort_seat_rl));
        assertEquals(9, shown(a).size());
        assertTrue(!shown(a).contains("Z21"));

        // Next day: the server's answer for it replaces the list and the date shown.
        click(a.findViewById(R.id.train_arrowright));
        // The title carries month and day without zero padding, so a seventh-month ninth day is
        // expected as "7月9日"; startsWith lets the text go on after the day.
        LocalDate next = LocalDate.parse(date).plusDays(1);
        TextView day = (TextView) a.findViewById(R.id.train_date);
        waitFor(() -> day.getText().toString().startsWith(next.getMonthValue() + "月" + next.getDayOfMonth() + "日"));
        assertEquals(9, shown(a).size());
    }

    @Test
    public void aTrainOpensTheOrderFillinWithIt() throws Exception {
        User.getInstance().login("13800138000", "pw");
        RailwaySearchListActivity a = open("北京", "上海");
        ListView lv = (ListView) a.findViewById(R.id.train_list_result);
        // Row 0 is the pull-down header.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Position 1 is the first train, G101, since the list is in departure order.
        lv.performItemClick(null, 1, 0);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(GrabTicketOrderFillinActivity.class.getName(), next.getComponent().getClassName());
        TrainNumber train = (TrainNumber) next.getSerializableExtra("train");
        assertEquals("G101", train.number);
        // G101 arrives with three seats, and the fill-in page below shows the third of them (pager
        // position 2).
        assertEquals(3, train.seatList.size());
        assertEquals(date, next.getStringExtra("startDate"));
        assertEquals("北京", next.getStringExtra("leaveStop"));

        // The page shows each seat's prices by ticket-type name (adult, student, child) and each insurance's 保额.
        new RailwayHeaderParamInit(RuntimeEnvironment.getApplication()).initRequestHeaderParams();
        GrabTicketOrderFillinActivity fillin = Robolectric.buildActivity(GrabTicketOrderFillinActivity.class, next)
                .setup().get();
        ViewPager seats = (ViewPager) fillin.findViewById(R.id.order_fillin_item_seat_list_viewpager);
        GridView insurances = (GridView) fillin.findViewById(R.id.order_item_insurance_grid);
        waitFor(() -> seats.getAdapter() != null && insurances.getAdapter() != null);
        // instantiateItem builds the pager page for position 2 so its text views can be read
        // without scrolling to it.
        View second = (View) seats.getAdapter().instantiateItem(seats, 2);
        assertEquals("¥606.5/成人票", text(second, R.id.item_grid_seat_tv_adult));
        assertEquals("约¥455/学生票", text(second, R.id.item_grid_seat_tv_student));
        assertEquals("约¥303.5/儿童票", text(second, R.id.item_grid_seat_tv_children));
        // The first choice goes without insurance.
        assertEquals("不购买保险", text(insurances.getAdapter().getView(0, null, insurances), R.id.item_grab_grid_checkbox));
        assertEquals("保额1000000", text(insurances.getAdapter().getView(1, null, insurances), R.id.item_grab_grid_checkbox));
    }

    @Test
    public void aSoldOutSeatIsGrabbedWithTheSpeedUpCardThatThePageCharges() throws Exception {
        // The returned account is the card number used below to look the order up on the server.
        String account = RailwayOrderFillinActivityTest.signIn();
        RailwayOrderFillinActivityTest.addCustomer("孙一", "110105199008153022");
        RailwayOrderFillinActivityTest.addCustomer("周二", "110105198001010016");
        RailwayOrderFillinActivityTest.launch();
        // G7: its second class is sold out, so the order page hands the order on to the grab page.
        GrabTicketOrderFillinActivity fillin = orderPage(open("北京", "上海"), "G7", "二等座");
        RailwayOrderFillinActivityTest.pickPassengers(fillin, "孙一", "周二");
        RailwayOrderFillinActivityTest.setPhone(fillin, "13355556666");
        RailwayOrderFillinActivityTest.click(fillin.findViewById(R.id.railway_detail_next));
        Intent next = Shadows.shadowOf(fillin).getNextStartedActivity();
        assertEquals(GrabTicketOrderFillinSecActivity.class.getName(), next.getComponent().getClassName());

        // The default card, 普通抢票 at 10 a passenger, beside 2 × 606.5 for the seats.
        GrabTicketOrderFillinSecActivity grab =
                Robolectric.buildActivity(GrabTicketOrderFillinSecActivity.class, next).setup().get();
        // The strip keeps only digits and dots so the currency sign drops out; 2 × 606.5 for the
        // seats plus 2 × 10 for the card is 1233.
        assertEquals(1233, Double.parseDouble(((TextView) grab.findViewById(R.id.railway_order_detail_price))
                .getText().toString().replaceAll("[^0-9.]", "")), 0.001);
        grab.findViewById(R.id.checkbox_order_fill_grab_1d).performClick();
        // Clears earlier starts so the next started activity can only come from this submit.
        Shadows.shadowOf(grab).clearNextStartedActivities();
        RailwayOrderFillinActivityTest.click(grab.findViewById(R.id.railway_detail_next));
        Intent pay = RailwayOrderFillinActivityTest.waitFor(() -> Shadows.shadowOf(grab).getNextStartedActivity());
        assertEquals(RailwayPaymentCounterImpl.class.getName(), pay.getComponent().getClassName());
        JSONObject order = RailwayOrderFillinActivityTest.call("omstrain/getMainOrderDetail", "gorderId",
                pay.getStringExtra("orderId"), "CardNo", account).getJSONObject("result");
        // The amount the counter is asked to charge equals the price the server stored for the
        // order.
        assertEquals(pay.getDoubleExtra("totalPrice", 0), order.getDoubleValue("orderPrice"), 0.001);
        assertEquals("10", order.getString("speedUpCardPrice"));
        // One card for each of the two passengers, at 10 each.
        assertEquals("2", order.getString("speedUpCardCount"));
    }

    /** The order page that a train of the list opens, with the seat of this name chosen and the rules read. */
    private static GrabTicketOrderFillinActivity orderPage(RailwaySearchListActivity a, String number, String seat)
            throws Exception {
        // Lets the list's click lock expire before the row click.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((ListView) a.findViewById(R.id.train_list_result)).performItemClick(null, shown(a).indexOf(number) + 1, 0);
        GrabTicketOrderFillinActivity fillin = Robolectric.buildActivity(GrabTicketOrderFillinActivity.class,
                Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        ViewPager seats = (ViewPager) fillin.findViewById(R.id.order_fillin_item_seat_list_viewpager);
        waitFor(() -> seats.getAdapter() != null);
        View chosen = null;
        // Pages through the pager one item at a time until a seat card with this name turns up.
        for (int p = 0; chosen == null && p < seats.getAdapter().getCount(); p++) {
            // The idle after setCurrentItem lets the pager lay out that page; its children can
            // include neighbouring pages, so each child is checked.
            seats.setCurrentItem(p);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < seats.getChildCount(); i++) {
                if (text(seats.getChildAt(i), R.id.item_grid_seat_name).equals(seat)) {
                    chosen = seats.getChildAt(i);
                }
            }
        }
        chosen.performClick();
        ((CheckBox) fillin.findViewById(R.id.order_item_has_read_cb)).setChecked(true);
        return fillin;
    }

    /** Submits the list's order page once it shows this total; returns the counter it opens, null when none opens. */
    private static Intent submit(GrabTicketOrderFillinActivity fillin, String total) throws Exception {
        TextView price = (TextView) fillin.findViewById(R.id.railway_order_detail_price);
        // Waiting for this exact total makes sure the page has finished working out its price,
        // packet included, before it submits.
        waitFor(() -> price.getText().toString().equals(total));
        RailwayOrderFillinActivityTest.setPhone(fillin, "13355556666");
        // Toasts and started activities are cleared so the wait below reacts only to this submit.
        ShadowToast.reset();
        Shadows.shadowOf(fillin).clearNextStartedActivities();
        RailwayOrderFillinActivityTest.click(fillin.findViewById(R.id.railway_detail_next));
        // Ends on whichever comes first, a started activity or a toast; with only a toast,
        // getNextStartedActivity returns null.
        waitFor(() -> Shadows.shadowOf(fillin).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return Shadows.shadowOf(fillin).getNextStartedActivity();
    }

    /** The order that the counter was opened for, as the server keeps it for the signed-in user. */
    private static JSONObject kept(Intent pay) throws Exception {
        // Fails when the intent is not for the payment counter, before the order is looked up by
        // its id and the signed-in user's card number.
        assertEquals(RailwayPaymentCounterImpl.class.getName(), pay.getComponent().getClassName());
        return RailwayOrderFillinActivityTest.call("omstrain/getMainOrderDetail", "gorderId",
                pay.getStringExtra("orderId"), "CardNo", String.valueOf(User.getInstance().getCardNo()))
                .getJSONObject("result");
    }

    /** A new account's K599 北京西→石家庄 硬卧 (55.5) on the list's order page, for its passenger 孙五. */
    private GrabTicketOrderFillinActivity hardSleeperToShijiazhuang() throws Exception {
        // A fresh sign-in, so the account still holds the new-user packet the later tests depend
        // on.
        RailwayOrderFillinActivityTest.signIn();
        RailwayOrderFillinActivityTest.addCustomer("孙五", "110105198806061232");
        RailwayOrderFillinActivityTest.launch();
        GrabTicketOrderFillinActivity fillin = orderPage(open("北京", "石家庄"), "K599", "硬卧");
        RailwayOrderFillinActivityTest.pickPassengers(fillin, "孙五");
        return fillin;
    }

    @Test
    public void aCheapTicketIsKeptWithThePacketThePageTakes() throws Exception {
        // 55.5 reaches the app's 30, so the page takes the largest packet, 新用户红包 10, by itself.
        Intent pay = submit(hardSleeperToShijiazhuang(), "￥45.5");
        assertEquals(45.5, pay.getDoubleExtra("totalPrice", 0), 0.001);
        // The server keeps the reduced 45.5 as well, not the 55.5 list price.
        assertEquals(45.5, kept(pay).getDoubleValue("orderPrice"), 0.001);
    }

    @Test
    public void aChildAddedOnThePageIsKeptAtThePagesAmount() throws Exception {
        GrabTicketOrderFillinActivity fillin = hardSleeperToShijiazhuang();
        ViewGroup passengers = (ViewGroup) fillin.findViewById(R.id.railway_selected_customer_list);
        RailwayOrderFillinActivityTest.click(passengers.getChildAt(0).findViewById(R.id.railway_add_children));
        // Two seats at 55.5, less the packet's 10.
        Intent pay = submit(fillin, "￥101.0");
        assertEquals(101, pay.getDoubleExtra("totalPrice", 0), 0.001);
        JSONObject order = kept(pay);
        assertEquals(101, order.getDoubleValue("orderPrice"), 0.001);
        // The second ticket of the order is the child added on the page.
        assertEquals("儿童票", order.getJSONArray("ticketOrderList").getJSONObject(1).getString("ticketType"));
    }

    @Test
    public void aPacketUsedSinceThePageOpenedIsRefused() throws Exception {
        // The first page stays open with the packet already taken into its price while a second
        // order goes through.
        GrabTicketOrderFillinActivity first = hardSleeperToShijiazhuang();
        RailwayOrderFillinActivityTest.addCustomer("陈六", "110105198503072014");
        GrabTicketOrderFillinActivity second = orderPage(open("北京", "石家庄"), "K599", "硬卧");
        RailwayOrderFillinActivityTest.pickPassengers(second, "陈六");
        // Submitting the second order first uses up the account's packet.
        kept(submit(second, "￥45.5"));

        // The first page still takes 新用户红包, which the second order has used.
        assertEquals(null, submit(first, "￥45.5"));
        assertEquals("所选红包不满足使用条件，请重新选择", ShadowToast.getTextOfLatestToast());
        // The refused submit added no order, so only the second order is on the account.
        assertEquals(1, RailwayOrderFillinActivityTest.call("myelong/get12306TrainOrderList", "CardNo",
                String.valueOf(User.getInstance().getCardNo())).getJSONArray("orderList").size());
    }

    /**
     * Works on any view, so rows, pager pages and dialog children can be read the same way.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void noTrainsShowsTheEmptyPage() throws Exception {
        // The stub server lists no trains for this route.
        RailwaySearchListActivity a = open("上海", "广州");
        assertEquals(1, ((ViewSwitcher) a.findViewById(R.id.train_listswitcher)).getDisplayedChild());
        assertEquals(0, a.reloadNumberListForAdapter.size());
    }

    @Test
    public void theFilterDialogNarrowsTheListAndATrainOpensItsSeats() throws Exception {
        // This version of the list gets no firstDay extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RailwaySearchListActivity2.class);
        i.putExtra("leave", "北京");
        i.putExtra("arrive", "上海");
        i.putExtra("date", date);
        i.putExtra("ticketType", "1");
        final RailwaySearchListActivity2 a = Robolectric.buildActivity(RailwaySearchListActivity2.class, i).setup().get();
        // Only the list size is waited on here, without the switcher check that open uses.
        waitFor(() -> a.reloadNumberListForAdapter.size() > 0);
        assertEquals(11, a.reloadNumberListForAdapter.size());

        // Price, lowest first: the night trains' hard seats are the cheapest, G7 (only business class left) the dearest.
        click(a.findViewById(R.id.train_sort_price));
        assertEquals("Z21", a.reloadNumberListForAdapter.get(0).number);
        assertEquals("G7", a.reloadNumberListForAdapter.get(10).number);

        click(a.findViewById(R.id.train_list_filter_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.search_list_checkbox_type_ktz)).setChecked(true);
        // The list is read straight after confirm without idling, so the filter is applied during
        // the click.
        dialog.findViewById(R.id.search_dialog_button_confirm).performClick();
        List<String> numbers = new ArrayList<>();
        for (TrainNumber t : a.reloadNumberListForAdapter) {
            numbers.add(t.number);
        }
        assertEquals(Arrays.asList("Z21", "T109"), numbers);
        // The filter icon shows while a filter narrows the list.
        assertEquals(View.VISIBLE, a.findViewById(R.id.train_filter_img).getVisibility());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((ListView) a.findViewById(R.id.train_list_result)).performItemClick(null, 2, 0);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        // This version opens seat selection rather than the grab order page.
        assertEquals(RailwaySelectSeatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T109", ((TrainNumber) next.getSerializableExtra("train")).number);
        assertEquals(date, next.getStringExtra("startDate"));
    }
}
