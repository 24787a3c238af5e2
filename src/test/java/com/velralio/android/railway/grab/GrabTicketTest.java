/*
 * Runs the grab-ticket form end to end under Robolectric against the shared stub server. Each test
 * logs in a fresh random user and adds a passenger with direct HTTP posts. It then opens the form
 * and each picker screen from the intent the form started, and hands the picker's result intent
 * back through receiveResult as the system would. pickTrain, pickSeats and choosePassenger each
 * wrap one such round trip; click, idle and waitFor advance the main looper. tasks and post read
 * the server's state directly to check what the form submitted, and tearDown destroys every screen
 * that open created.
 */
package com.velralio.android.railway.grab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velralio.android.railway.HostRule;
import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwaySearchActivityTest;
import com.velralio.android.railway.activity.RailwaySelectCustomerV2Activity;
import com.velralio.android.railway.activity.RailwaySelectGrabInsuranceActivity;
import com.velralio.android.railway.entity.InsuranceRailwayType;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.grab.activity.GrabFilterNumberActivity;
import com.velralio.android.railway.grab.activity.GrabFilterSeatActivity;
import com.velralio.android.railway.grab.activity.GrabFilterTimeActivity;
import com.velralio.android.railway.grab.activity.GrabTicketFillinActivity;
import com.velralio.android.railway.grab.activity.GrabTicketTaskActivity;
import com.velralio.android.railway.grab.entity.GrabTaskDetailResult;
import com.velralio.android.railway.grab.entity.GrabTrainNumber;
import com.velralio.android.railway.grab.fragment.GrabTicketTaskFragment;
import com.velralio.android.railway.payment.RailwayPaymentCounterImpl;
import com.velralio.android.railway.utils.RailwayHeaderParamInit;
import com.velralio.android.railway.utils.Utils;
import com.velralio.myelong.usermanager.User;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GrabTicketTest {

    @Rule
    public final HostRule host = new HostRule();

    /**
     * Source of the random phone number, passenger name and identity digits, so repeated runs do
     * not clash on the server.
     */
    private final Random random = new Random();
    /**
     * Controllers of every screen opened through open, in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server.RailwayStubServer.ensureStarted();
        // A user of its own, so the tasks on the server are this test's only.
        User.getInstance().login("139" + (10000000 + random.nextInt(90000000)), "pw");
        // The launcher sets up the request header before any screen asks the server.
        new RailwayHeaderParamInit(RuntimeEnvironment.getApplication()).initRequestHeaderParams();
    }

    /** Closes the screens, so their form items and lists stop listening on the shared event bus. */
    @After
    public void tearDown() {
        // Reverse order, so each picker is destroyed before the screen that opened it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void taskMadeThroughTheFiltersShowsInTheListAndIsDeleted() throws Exception {
        String passenger = addPassenger();
        GrabTicketFillinActivity fill = open(GrabTicketFillinActivity.class, new Intent());

        // Departure time: mornings only; the train picker then lists only trains leaving 06:00-12:00.
        fill.findViewById(R.id.rl_start_time).performClick();
        // getNextStartedActivity consumes the form's intent; building the picker from that same
        // intent gives it the extras the form passed.
        Intent asked = Shadows.shadowOf(fill).getNextStartedActivity();
        GrabFilterTimeActivity time = open(GrabFilterTimeActivity.class, asked);
        time.findViewById(R.id.cb_grab_filter_time_morning).performClick();
        click(time.findViewById(R.id.btn_grab_filter_sure));
        // receiveResult delivers the picker's result intent to the form as an activity result, the
        // way returning from the picker would.
        Shadows.shadowOf(fill).receiveResult(asked, Activity.RESULT_OK, Shadows.shadowOf(time).getResultIntent());
        assertEquals("06:00-12:00", text(fill, R.id.tv_start_time));

        fill.findViewById(R.id.rl_train_number).performClick();
        asked = Shadows.shadowOf(fill).getNextStartedActivity();
        GrabFilterNumberActivity numbers = open(GrabFilterNumberActivity.class, asked);
        final ListView trains = (ListView) numbers.findViewById(R.id.lv_grab_list_result);
        // The train list loads from the server; more than one row is needed because the second row
        // is picked below.
        waitFor(() -> trains.getAdapter().getCount() > 1);
        for (int i = 0; i < trains.getAdapter().getCount(); i++) {
            int leaves = ((GrabTrainNumber) trains.getAdapter().getItem(i)).fromTimeV;
            // fromTimeV is in minutes, so the morning range is 360 to 720 inclusive.
            assertTrue(leaves >= 6 * 60 && leaves <= 12 * 60);
        }
        trains.performItemClick(null, 1, 1);
        GrabTrainNumber train = (GrabTrainNumber) trains.getAdapter().getItem(1);
        click(numbers.findViewById(R.id.btn_grab_filter_sure));
        Shadows.shadowOf(fill).receiveResult(asked, Activity.RESULT_OK, Shadows.shadowOf(numbers).getResultIntent());
        assertEquals(train.number, text(fill, R.id.tv_train_number));

        // Seats: the two cheaper ones of the train.
        fill.findViewById(R.id.rl_train_seat).performClick();
        asked = Shadows.shadowOf(fill).getNextStartedActivity();
        GrabFilterSeatActivity seats = open(GrabFilterSeatActivity.class, asked);
        ListView seatList = (ListView) seats.findViewById(R.id.lv_grab_list_seats);
        int seatCount = seatList.getAdapter().getCount();
        // Ticks the last two rows; the train must offer at least two seat types.
        seatList.performItemClick(null, seatCount - 2, seatCount - 2);
        seatList.performItemClick(null, seatCount - 1, seatCount - 1);
        click(seats.findViewById(R.id.btn_grab_filter_sure));
        Intent seatResult = Shadows.shadowOf(seats).getResultIntent();
        Shadows.shadowOf(fill).receiveResult(asked, Activity.RESULT_OK, seatResult);
        // The seat text on the form joins the returned seats with 、 in the order the picker
        // returns them.
        ArrayList<TrainSeat> chosenSeats = (ArrayList<TrainSeat>) seatResult.getSerializableExtra("selectedSeats");
        assertEquals(chosenSeats.get(0).getName() + "、" + chosenSeats.get(1).getName(), text(fill, R.id.tv_train_seat));

        choosePassenger(fill, passenger);

        // Insurance: the grab form starts without it; choose the one for 20 yuan.
        fill.findViewById(R.id.railway_need_insurance).performClick();
        asked = Shadows.shadowOf(fill).getNextStartedActivity();
        RailwaySelectGrabInsuranceActivity insurances = open(RailwaySelectGrabInsuranceActivity.class, asked);
        ListView insuranceList = (ListView) insurances.findViewById(R.id.lv_insurance);
        // Stays -1 if no insurance is priced "20"; if several are, the last one found is picked.
        int twenty = -1;
        for (int i = 0; i < insuranceList.getAdapter().getCount(); i++) {
            if ("20".equals(((InsuranceRailwayType) insuranceList.getAdapter().getItem(i)).typePrice)) {
                twenty = i;
            }
        }
        insuranceList.performItemClick(null, twenty, twenty);
        click(insurances.findViewById(R.id.common_head_complete_red));
        Shadows.shadowOf(fill).receiveResult(asked, Activity.RESULT_OK, Shadows.shadowOf(insurances).getResultIntent());

        // One passenger pays the dearer of the two seats, plus the insurance.
        double dearest = Math.max(Double.parseDouble(chosenSeats.get(0).price), Double.parseDouble(chosenSeats.get(1).price));
        // The sum is a double, so the text keeps its decimal: with seats priced 553.5 and 933 the
        // dearest is 933.0 and the form shows "¥953.0".
        assertEquals("¥" + (dearest + 20), text(fill, R.id.railway_order_detail_price));

        ((EditText) fill.findViewById(R.id.railway_order_fillin_phone)).setText("13800138000");
        // Submitting goes to the server asynchronously, so the payment screen is awaited rather
        // than read at once.
        click(fill.findViewById(R.id.railway_detail_next));
        final GrabTicketFillinActivity form = fill;
        waitFor(() -> Shadows.shadowOf(form).peekNextStartedActivity() != null);
        Intent pay = Shadows.shadowOf(fill).getNextStartedActivity();
        assertEquals(RailwayPaymentCounterImpl.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the same total as the form shows, compared within 0.001.
        assertEquals(dearest + 20, pay.getDoubleExtra("totalPrice", 0), 0.001);

        // The server holds the task as asked.
        JSONArray held = tasks(1);
        assertEquals(1, held.size());
        JSONObject task = held.getJSONObject(0);
        assertEquals(pay.getStringExtra("orderId"), task.getString("gorderId"));
        // Only the picked train is sent, and the seat codes keep the order in which the picker
        // returned them.
        assertEquals("[\"" + train.number + "\"]", task.getJSONArray("trainNumbers").toJSONString());
        assertEquals("[\"" + chosenSeats.get(0).code + "\",\"" + chosenSeats.get(1).code + "\"]",
                task.getJSONArray("seatTypes").toJSONString());
        assertEquals(passenger, task.getJSONArray("passengerInfos").getJSONObject(0).getString("passengerName"));
        // The chosen insurance is sent as hasInsurance "1".
        assertEquals("1", task.getString("hasInsurance"));

        // The task list shows it under the first tab, still to be paid.
        GrabTicketTaskActivity list = open(GrabTicketTaskActivity.class, new Intent());
        ListView rows = tabList(list, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_grab_task_content).getVisibility());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("北京", ((TextView) row.findViewById(R.id.tv_grab_ticket_list_item_departCity)).getText().toString());
        assertEquals("上海", ((TextView) row.findViewById(R.id.tv_grab_ticket_list_item_arriveCity)).getText().toString());
        assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_grab_ticket_list_item_status)).getText().toString());

        // A task still grabbing cannot be deleted: the server's refusal shows and the row stays.
        confirmDelete(rows);
        // Gives the delete request time to come back before checking that the refusal toast shows
        // and the row stays.
        idle(500);
        assertEquals("抢票中的任务请先取消", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getAdapter().getCount());

        // Once paid (the billing stand-in never pays, the stub server's helper does) the server grabs the seat,
        // the task moves to the second tab, and there it can be deleted.
        server.Payments.issueTickets(task.getString("gorderId"));
        ((ViewGroup) list.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        rows = tabList(list, 1);
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals("已抢到", ((TextView) row.findViewById(R.id.tv_grab_ticket_list_item_status)).getText().toString());
        confirmDelete(rows);
        final ListView done = rows;
        // The row disappears only after the server confirms the deletion.
        waitFor(() -> done.getAdapter().getCount() == 0);
        assertEquals("抢票任务删除成功", ShadowToast.getTextOfLatestToast());
        // Type 2 holds the grabbed tasks, which must now be empty.
        assertEquals(0, tasks(2).size());
    }

    @Test
    public void aTaskOverAMainAndAStandbyTrainNeedsAChosenSeatOnEach() throws Exception {
        String passenger = addPassenger();
        GrabTicketFillinActivity fill = open(GrabTicketFillinActivity.class, new Intent());
        // G21 with Z21 standing by: the seat picker offers the seats of both.
        pickTrain(fill, R.id.rl_train_number, "G21");
        pickTrain(fill, R.id.rl_train_number_standby, "Z21");
        pickSeats(fill, "二等座");
        choosePassenger(fill, passenger);
        ((EditText) fill.findViewById(R.id.railway_order_fillin_phone)).setText("13800138000");

        // Z21 has no 二等座: refused.
        click(fill.findViewById(R.id.railway_detail_next));
        // The form checks each train against the chosen seat types and refuses with a toast naming
        // the train that lacks one.
        waitFor(() -> "Z21次没有所选的座位类型".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(fill).getNextStartedActivity());

        // With 硬卧 as well each train has a chosen seat: the task is taken, and its row names the seats.
        ArrayList<TrainSeat> seats = pickSeats(fill, "硬卧");
        click(fill.findViewById(R.id.railway_detail_next));
        final GrabTicketFillinActivity form = fill;
        waitFor(() -> Shadows.shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(RailwayPaymentCounterImpl.class.getName(),
                Shadows.shadowOf(fill).getNextStartedActivity().getComponent().getClassName());
        GrabTicketTaskActivity list = open(GrabTicketTaskActivity.class, new Intent());
        ListView rows = tabList(list, 0);
        View row = rows.getAdapter().getView(0, null, rows);
        // The row text joins the main and standby trains with "/", then the two seat names in the
        // order returned by the picker.
        assertEquals("待支付：G21/Z21 " + seats.get(0).getName() + "/" + seats.get(1).getName(),
                ((TextView) row.findViewById(R.id.tv_grab_ticket_list_item_content)).getText().toString());

        // The list's 抢票秘籍 is a page of the server.
        click(list.findViewById(R.id.hotelorder_details_cancel_by_call));
        Intent notes = Shadows.shadowOf(list).getNextStartedActivity();
        // The notes link opens a screen given a URL; fetching that URL from the server proves the
        // page exists and holds its title.
        assertTrue(RailwaySearchActivityTest.fetch(notes.getStringExtra("url")).contains("抢票秘籍"));
    }

    /** Picks a train in the train picker the form opens from the row (main or standby) and hands it back. */
    private void pickTrain(GrabTicketFillinActivity fill, int row, String number) throws Exception {
        click(fill.findViewById(row));
        Intent asked = Shadows.shadowOf(fill).getNextStartedActivity();
        GrabFilterNumberActivity numbers = open(GrabFilterNumberActivity.class, asked);
        final ListView trains = (ListView) numbers.findViewById(R.id.lv_grab_list_result);
        // Waits for the server's train list before searching it for the number.
        waitFor(() -> trains.getAdapter().getCount() > 1);
        for (int i = 0; i < trains.getAdapter().getCount(); i++) {
            // Clicks every row whose number matches; if none matches, no train is chosen and the
            // form gets an empty choice back.
            if (number.equals(((GrabTrainNumber) trains.getAdapter().getItem(i)).number)) {
                trains.performItemClick(null, i, i);
            }
        }
        click(numbers.findViewById(R.id.btn_grab_filter_sure));
        Shadows.shadowOf(fill).receiveResult(asked, Activity.RESULT_OK, Shadows.shadowOf(numbers).getResultIntent());
    }

    /** Ticks the named seats in the seat picker and hands the choice back; returns the seats chosen. */
    @SuppressWarnings("unchecked")
    private ArrayList<TrainSeat> pickSeats(GrabTicketFillinActivity fill, String... names) throws Exception {
        click(fill.findViewById(R.id.rl_train_seat));
        Intent asked = Shadows.shadowOf(fill).getNextStartedActivity();
        GrabFilterSeatActivity seats = open(GrabFilterSeatActivity.class, asked);
        ListView list = (ListView) seats.findViewById(R.id.lv_grab_list_seats);
        // Names are ticked in the order given, each on every row carrying that seat name.
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(((TrainSeat) list.getAdapter().getItem(i)).getName())) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        click(seats.findViewById(R.id.btn_grab_filter_sure));
        Intent chosen = Shadows.shadowOf(seats).getResultIntent();
        Shadows.shadowOf(fill).receiveResult(asked, Activity.RESULT_OK, chosen);
        return (ArrayList<TrainSeat>) chosen.getSerializableExtra("selectedSeats");
    }

    @Test
    public void submitNeedsAPassengerAndATrain() throws Exception {
        String passenger = addPassenger();
        GrabTicketFillinActivity fill = open(GrabTicketFillinActivity.class, new Intent());

        // With nothing filled in, the passenger check comes first.
        click(fill.findViewById(R.id.railway_detail_next));
        assertEquals("请添加乘客", ShadowToast.getTextOfLatestToast());

        choosePassenger(fill, passenger);
        ((EditText) fill.findViewById(R.id.railway_order_fillin_phone)).setText("13800138000");
        click(fill.findViewById(R.id.railway_detail_next));
        // With a passenger and phone but no train, the next check is the train number.
        assertEquals(fill.getString(R.string.grab_task_fillin_number_no_tips), ShadowToast.getTextOfLatestToast());

        // Runs the looper a while so any late submission would have shown as a started screen or a
        // task on the server.
        idle(300);
        assertNull(Shadows.shadowOf(fill).getNextStartedActivity());
        assertEquals(0, tasks(1).size());
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume; the controller is kept so
        // tearDown can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Picks the passenger by name on the passenger screen the form opens, and hands the choice back. */
    private void choosePassenger(GrabTicketFillinActivity fill, String name) throws Exception {
        click(fill.findViewById(R.id.railway_select_customer));
        Intent asked = Shadows.shadowOf(fill).getNextStartedActivity();
        RailwaySelectCustomerV2Activity customers = open(RailwaySelectCustomerV2Activity.class, asked);
        final ListView list = (ListView) customers.findViewById(R.id.select_customer_list);
        // The passenger list loads from the server; waits for the adapter to exist and hold at
        // least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Passenger) list.getAdapter().getItem(i)).passengerName)) {
                list.performItemClick(null, i, i);
            }
        }
        click(customers.findViewById(R.id.flight_select_customer_ok));
        Shadows.shadowOf(fill).receiveResult(asked, Activity.RESULT_OK, Shadows.shadowOf(customers).getResultIntent());
    }

    /** The list of the task list's tab, once it shows at least one task. */
    private static ListView tabList(FragmentActivity list, int tab) throws InterruptedException {
        // Lets the fragment attach before looking it up by its tag, the fragment class name
        // followed by the tab index, such as the name plus "0" for the first tab.
        idle(100);
        GrabTicketTaskFragment fragment = (GrabTicketTaskFragment) list.getSupportFragmentManager()
                .findFragmentByTag(GrabTicketTaskFragment.class.getName() + tab);
        assertNotNull(fragment);
        // The pull-to-refresh wrapper holds the real ListView, which getRefreshableView returns.
        final ListView rows = ((PullToRefreshListView) fragment.getView().findViewById(R.id.ptrlv_grab_ticket))
                .getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertTrue(rows.getAdapter().getItem(0) instanceof GrabTaskDetailResult.GrabTaskDetail);
        return rows;
    }

    /** Long-presses the first task and answers the delete question with its confirm button. */
    private static void confirmDelete(ListView rows) {
        // Calls the long-click listener directly with no row view; the listener works from the
        // position only.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The assertion that this button reads 确定 ensures the click below confirms the deletion
        // rather than cancelling it.
        TextView confirm = (TextView) dialog.findViewById(R.id.dialog_negative_button);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks once the screens' 500 ms guard against double clicks has passed. */
    private static void click(View view) {
        // Moves the looper's clock 600 ms ahead instead of sleeping, which clears the 500 ms guard
        // and runs any tasks due meanwhile.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private static void idle(long ms) throws InterruptedException {
        // Runs by wall-clock time, for work that finishes off the main thread such as server
        // replies, idling the looper every 20 ms.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails after 5 s, idling the main looper between checks so posted results are delivered.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The signed-in user's tasks of a task-list tab (1 grabbing, 2 grabbed, 3 ended), as the server keeps them. */
    private static JSONArray tasks(int type) throws Exception {
        // Posts the user's card number and the tab type straight to the server and returns the
        // "list" array of its answer.
        return JSON.parseObject(post("omstrain/getElongGrabTaskList",
                "{\"CardNo\":\"" + User.getInstance().getCardNo() + "\",\"type\":" + type + "}")).getJSONArray("list");
    }

    /** Adds a passenger with a valid identity number (sent encrypted, as the app does) and returns the name. */
    private String addPassenger() throws Exception {
        // Seventeen digits: a fixed twelve-digit prefix, a two-digit number from 01 to 28 and
        // three random digits.
        String body = "110101199003" + String.format("%02d%03d", 1 + random.nextInt(28), random.nextInt(1000));
        // Each of the seventeen digits is multiplied by the weight at its position; the sum modulo
        // 11 picks the check character from "10X98765432", so a remainder of 2 appends X.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        // The name adds one character, at a random offset below 200 from 甲, to a fixed prefix, so
        // each test gets a different passenger.
        String name = "抢票" + (char) ('甲' + random.nextInt(200));
        String answer = post("omstrain/addPassenger", "{\"CardNo\":\"" + User.getInstance().getCardNo()
                + "\",\"passengerName\":\"" + name + "\",\"certTypeCode\":\"1\",\"certNo\":\""
                + Utils.encryptAndEncoding(body + "10X98765432".charAt(sum % 11)) + "\",\"passengerTypeCode\":\"1\"}");
        // The failure message carries the whole server answer.
        assertTrue(answer, answer.contains("\"IsError\":false"));
        return name;
    }

    private static String post(String method, String json) throws Exception {
        // ensureStarted returns the stub server's base address, to which the method path is
        // appended.
        HttpURLConnection c = (HttpURLConnection) new URL(server.RailwayStubServer.ensureStarted() + method)
                .openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
