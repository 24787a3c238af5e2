package com.velralio.android.railway.grab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.grab.activity.GrabFilterNumberActivity;
import com.velralio.android.railway.grab.activity.GrabFilterSeatActivity;
import com.velralio.android.railway.grab.activity.GrabTicketFillinActivity;
import com.velralio.android.railway.grab.activity.GrabTicketTaskActivity;
import com.velralio.android.railway.grab.entity.GrabTaskDetailResult;
import com.velralio.myelong.usermanager.User;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GrabTicketTest {

    private String passengerName;

    @Before
    public void setUp() throws Exception {
        server.RailwayStubServer.ensureStarted();
        User.getInstance().login("13800138000", "pw");
        // The launcher sets up the request header before any screen asks the server.
        new com.velralio.android.railway.utils.RailwayHeaderParamInit(org.robolectric.RuntimeEnvironment.getApplication()).initRequestHeaderParams();
    }

    @Test
    public void explore() throws Exception {
        passengerName = addPassenger();
        GrabTicketFillinActivity fill = Robolectric.buildActivity(GrabTicketFillinActivity.class, new Intent()).setup().get();

        // trains
        fill.findViewById(R.id.rl_train_number).performClick();
        Intent started = Shadows.shadowOf(fill).getNextStartedActivity();
        System.out.println("EXPLORE number intent " + started + " " + started.getExtras());
        GrabFilterNumberActivity numbers = Robolectric.buildActivity(GrabFilterNumberActivity.class, started).setup().get();
        final ListView trains = (ListView) numbers.findViewById(R.id.lv_grab_list_result);
        waitFor(() -> trains.getAdapter().getCount() > 0);
        System.out.println("EXPLORE trains " + trains.getAdapter().getCount());
        trains.performItemClick(null, 1, 1);
        click(numbers.findViewById(R.id.btn_grab_filter_sure));
        Intent numberResult = Shadows.shadowOf(numbers).getResultIntent();
        System.out.println("EXPLORE numberResult " + numberResult.getExtras());
        Shadows.shadowOf(fill).receiveResult(started, Activity.RESULT_OK, numberResult);
        System.out.println("EXPLORE tv_train_number " + ((TextView) fill.findViewById(R.id.tv_train_number)).getText());

        // seats
        fill.findViewById(R.id.rl_train_seat).performClick();
        started = Shadows.shadowOf(fill).getNextStartedActivity();
        GrabFilterSeatActivity seats = Robolectric.buildActivity(GrabFilterSeatActivity.class, started).setup().get();
        ListView seatList = (ListView) seats.findViewById(R.id.lv_grab_list_seats);
        System.out.println("EXPLORE seats " + seatList.getAdapter().getCount());
        seatList.performItemClick(null, 0, 0);
        seatList.performItemClick(null, 1, 1);
        click(seats.findViewById(R.id.btn_grab_filter_sure));
        Shadows.shadowOf(fill).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(seats).getResultIntent());
        System.out.println("EXPLORE tv_train_seat " + ((TextView) fill.findViewById(R.id.tv_train_seat)).getText());

        // passengers
        fill.findViewById(R.id.railway_select_customer).performClick();
        started = Shadows.shadowOf(fill).getNextStartedActivity();
        System.out.println("EXPLORE customer intent " + started);
        Activity customers = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
        final ListView cl = (ListView) customers.findViewById(R.id.select_customer_list);
        waitFor(() -> cl.getAdapter() != null && cl.getAdapter().getCount() > 0);
        int pos = -1;
        for (int i = 0; i < cl.getAdapter().getCount(); i++) {
            System.out.println("EXPLORE customer row " + cl.getAdapter().getItem(i));
            Object p = cl.getAdapter().getItem(i);
            if (p instanceof com.velralio.android.railway.entity.Passenger && passengerName.equals(((com.velralio.android.railway.entity.Passenger) p).passengerName)) pos = i;
        }
        cl.performItemClick(null, pos, pos);
        click(customers.findViewById(R.id.flight_select_customer_ok));
        Intent cr = Shadows.shadowOf(customers).getResultIntent();
        System.out.println("EXPLORE pos " + pos + " result " + cr + " code " + Shadows.shadowOf(customers).getResultCode() + " toast " + ShadowToast.getTextOfLatestToast());
        if (cr != null) for (com.velralio.android.railway.entity.Passenger p : ((com.velralio.android.railway.api.entity.GetPassengersResult) cr.getSerializableExtra("transfer_passenger_back")).passengers) System.out.println("EXPLORE back " + p.passengerName + " sel " + p.isSelected + " type " + p.passengerTypeCode);
        Shadows.shadowOf(fill).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(customers).getResultIntent());

        ((EditText) fill.findViewById(R.id.railway_order_fillin_phone)).setText("13800138000");
        idle(300);
        System.out.println("EXPLORE price " + ((TextView) fill.findViewById(R.id.railway_order_detail_price)).getText());
        java.lang.reflect.Field mf = GrabTicketFillinActivity.class.getDeclaredField("manager");
        mf.setAccessible(true);
        com.velralio.android.railway.orderfillin.BaseOrderFillinItemManager m = (com.velralio.android.railway.orderfillin.BaseOrderFillinItemManager) mf.get(fill);
        System.out.println("EXPLORE manager customers " + m.mElongCustomers.size() + " seats " + m.getSelectSeats() + " phone " + m.getPhoneNumber() + " date " + m.getSelectDate());
        click(fill.findViewById(R.id.railway_detail_next));
        idle(1500);
        System.out.println("EXPLORE toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("EXPLORE next " + Shadows.shadowOf(fill).getNextStartedActivity());
        System.out.println("EXPLORE tasks " + post("omstrain/getElongGrabTaskList", "{\"CardNo\":\"" + User.getInstance().getCardNo() + "\",\"type\":1}"));

        GrabTicketTaskActivity list = Robolectric.buildActivity(GrabTicketTaskActivity.class, new Intent()).setup().get();
        idle(1500);
        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.ptrlv_grab_ticket);
        System.out.println("EXPLORE ptr " + ptr + " visible " + list.findViewById(R.id.rl_grab_task_content).getVisibility());
        final ListView lv = ptr.getRefreshableView();
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("EXPLORE row " + i + " " + lv.getAdapter().getItem(i));
        lv.measure(0, 0); lv.layout(0, 0, 320, 480);
        System.out.println("EXPLORE children " + lv.getChildCount());
        int row = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (lv.getAdapter().getItem(i) instanceof GrabTaskDetailResult.GrabTaskDetail) { row = i; break; }
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, row);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("EXPLORE dialog " + d);
        d.findViewById(R.id.dialog_negative_button).performClick();
        idle(1000);
        System.out.println("EXPLORE toast after delete " + ShadowToast.getTextOfLatestToast());
        lv.performItemClick(null, row, row);
        Intent detailIntent = Shadows.shadowOf(list).getNextStartedActivity();
        System.out.println("EXPLORE row click " + detailIntent);
        Activity details = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(detailIntent.getComponent().getClassName()), detailIntent).setup().get();
        idle(1500);
        View cancel = details.findViewById(R.id.myelong_order_detail_cancel);
        System.out.println("EXPLORE cancel view " + cancel + " vis " + (cancel == null ? -1 : cancel.getVisibility()));
        click(cancel);
        d = ShadowDialog.getLatestDialog();
        System.out.println("EXPLORE cancel dialog " + d + " " + ((TextView) d.findViewById(R.id.dialog_message)).getText());
        d.findViewById(R.id.dialog_negative_button).performClick();
        idle(1500);
        System.out.println("EXPLORE toast after cancel " + ShadowToast.getTextOfLatestToast());
        System.out.println("EXPLORE tasks3 " + post("omstrain/getElongGrabTaskList", "{\"CardNo\":\"" + User.getInstance().getCardNo() + "\",\"type\":3}"));
    }

    /** Clicks after the screens' 500 ms double-click guard has passed. */
    private static void click(View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        view.performClick();
    }

    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String post(String method, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.RailwayStubServer.ensureStarted() + method).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Adds a passenger of the signed-in user to the server and returns the name. */
    private static String addPassenger() throws Exception {
        Random random = new Random();
        String body17 = "110101199003" + String.format("%02d", 1 + random.nextInt(28)) + String.format("%03d", random.nextInt(1000));
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body17.charAt(i) - '0') * w[i];
        }
        String certNo = body17 + "10X98765432".charAt(sum % 11);
        String name = "抢票" + (char) ('甲' + random.nextInt(200));
        String json = "{\"CardNo\":\"" + User.getInstance().getCardNo() + "\",\"passengerName\":\"" + name
                + "\",\"certTypeCode\":\"1\",\"certNo\":\"" + certNo + "\",\"passengerTypeCode\":\"1\"}";
        HttpURLConnection c = (HttpURLConnection) new URL(server.RailwayStubServer.ensureStarted() + "omstrain/addPassenger").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"IsError\":false"));
        return name;
    }
}
