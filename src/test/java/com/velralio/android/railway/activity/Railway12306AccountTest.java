/*
 * Drives the 12306 account screens under Robolectric against the stub server: signing in to 12306
 * with and without a signed-in host user, listing and adding passengers, editing a stored student
 * passenger, and the form checks. Each test builds the screens one at a time. Where one screen
 * starts another for a result, the test builds the started screen from the recorded intent and
 * feeds its result code and intent back with receiveResult. Every wait goes through waitFor, which
 * runs due main-looper tasks and polls a callable until it returns non-null. Every tap goes
 * through click, which first moves the looper clock on by 600 ms. openLogin and fillLogin are
 * reused by the order fill-in tests, and signIn and call come from there.
 */
package com.velralio.android.railway.activity;

import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.call;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.android.railway.HostRule;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.Get12306BindStatusResult;
import com.velralio.android.railway.base.widget.CustomRelativeLayout;
import com.velralio.android.railway.base.widget.RailwayCustomerEditOptionView;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.Passenger12306;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.module.ElongBand12306AccountModule;
import com.velralio.android.railway.utils.RailwayHeaderParamInit;
import com.velralio.android.railway.utils.Utils;
import com.velralio.myelong.usermanager.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The 12306 account: log in (and bind), the account's passengers, adding one, and the checks on the way. */
@RunWith(RobolectricTestRunner.class)
public class Railway12306AccountTest {

    @Rule
    public final HostRule host = new HostRule();

    @Before
    public void setUp() {
        // Starts the stub server before any screen makes a request, then sets the request header
        // that every call carries.
        server.RailwayStubServer.ensureStarted();
        // the request header the launcher sets up for every request
        new RailwayHeaderParamInit(RuntimeEnvironment.getApplication()).initRequestHeaderParams();
        // All tests share the User singleton, so any host user left signed in is signed out here;
        // tests that need a user sign one in themselves.
        User.getInstance().logout();
    }

    @Test
    public void logsInListsPassengersAndAddsOne() throws Exception {
        // nanoTime makes the 12306 account name new on each run, so it cannot collide with an
        // account from another test.
        final String account = "acc" + System.nanoTime();
        Railway12306LoginActivity login = openLogin();
        fillLogin(login, account, "secret");
        click(login.findViewById(R.id.train_12306_login_submit));
        // The login screen finishing marks the request as answered; the result code below then
        // shows it succeeded.
        waitFor(finished(login));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        Railway_12306_AccountInfo info = Railway_12306_AccountInfo.getInstance();
        assertTrue(info.isLogin());
        // The singleton keeps the account encrypted and encoded; decodingAndDecrypt turns it back
        // into the typed name.
        assertEquals(account, Utils.decodingAndDecrypt(info.getAccount()));

        // the account's 12306 orders page asks with the new session
        final Railway12306List orders = Robolectric.buildActivity(Railway12306List.class).setup().get();
        // Passes once the tip text contains the account name, which shows the orders page loaded
        // with the new session; the check answers null rather than false because waitFor keeps
        // polling only on null.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) orders.findViewById(R.id.tv_orderListTip12306)).getText().toString()
                        .contains(account) ? true : null;
            }
        });

        final RailwaySelectCustomer12306Activity select =
                Robolectric.buildActivity(RailwaySelectCustomer12306Activity.class).setup().get();
        final ListView list = (ListView) select.findViewById(R.id.select_customer_list);
        // The box turning visible marks the passenger load as done; a new account then lists zero
        // passengers.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return select.findViewById(R.id.select_customer_box).getVisibility() == View.VISIBLE ? true : null;
            }
        });
        assertEquals(0, list.getAdapter().getCount());

        click(select.findViewById(R.id.ll_customer_add));
        // The add tap starts the add screen for a result; its recorded intent builds that screen
        // and later names the request in receiveResult.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(select).getNextStartedActivityForResult();
        assertEquals(RailwayAdd12306PassengerActivity2.class.getName(), request.intent.getComponent().getClassName());
        RailwayAdd12306PassengerActivity2 add =
                Robolectric.buildActivity(RailwayAdd12306PassengerActivity2.class, request.intent).setup().get();
        fillPassenger(add, "张三", "110105198503072014");
        click(add.findViewById(R.id.railway_add_customer_commit2));
        // Polls for the latest dialog that is showing and has a positive button, the tip the add
        // screen shows on commit; tapping that button finishes the screen.
        Dialog tip = waitFor(new Callable<Dialog>() {
            public Dialog call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.dialog_positive_button) != null ? d : null;
            }
        });
        click(tip.findViewById(R.id.dialog_positive_button));
        assertTrue(add.isFinishing());
        ShadowActivity shadowAdd = Shadows.shadowOf(add);
        // Robolectric does not carry a result between the screens built here, so the add screen's
        // result code and intent are handed to the picker by hand, keyed by the original request
        // intent.
        Shadows.shadowOf(select).receiveResult(request.intent, shadowAdd.getResultCode(), shadowAdd.getResultIntent());

        // The list refills after the result; it is polled until it holds exactly one passenger,
        // which is returned for the field checks.
        Passenger12306 added = waitFor(new Callable<Passenger12306>() {
            public Passenger12306 call() {
                return list.getAdapter().getCount() == 1 ? (Passenger12306) list.getAdapter().getItem(0) : null;
            }
        });
        assertEquals("张三", added.passengerName);
        assertEquals("110105198503072014", added.certNo);
        // No certificate type was picked on the form, so "1" is the type the form sends when none
        // is chosen.
        assertEquals("1", added.certTypeCode);
    }

    @Test
    public void thePassengerPickerAddsOneAndListsItWithItsNumber() throws Exception {
        // Signs in a host user with a random 11-digit number: 10000000 plus up to 89999998 always
        // gives eight digits, e.g. Math.random() 0.5 gives 54999999 and the number 13654999999.
        User.getInstance().login("136" + (10000000 + (int) (Math.random() * 89999999)), "pw");
        final RailwaySelectCustomerActivity picker =
                Robolectric.buildActivity(RailwaySelectCustomerActivity.class).setup().get();
        // Runs the picker's start-up work before the add tap.
        idle();
        click(picker.findViewById(R.id.ll_customer_add));
        ShadowActivity.IntentForResult request = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        RailwayAdd12306PassengerActivity add =
                Robolectric.buildActivity(RailwayAdd12306PassengerActivity.class, request.intent).setup().get();
        ((RailwayCustomerEditOptionView) add.findViewById(R.id.railway_custoemr_name)).setCustomerOptionContent("王五");
        ((RailwayCustomerEditOptionView) add.findViewById(R.id.railway_customer_certno))
                .setCustomerOptionContent("110105198503072014");
        // This add screen uses the fields without the 2 suffix, filled just above.
        click(add.findViewById(R.id.railway_add_customer_commit));
        // Waits for a showing dialog that has a message view; its text must be the success
        // message.
        Dialog done = waitFor(new Callable<Dialog>() {
            public Dialog call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.dialog_message) != null ? d : null;
            }
        });
        assertEquals("添加成功", ((TextView) done.findViewById(R.id.dialog_message)).getText().toString());
        // Dismissing the dialog sets the add screen's result, which is then handed back to the
        // picker.
        click(done.findViewById(R.id.dialog_positive_button));
        ShadowActivity shadowAdd = Shadows.shadowOf(add);
        Shadows.shadowOf(picker).receiveResult(request.intent, shadowAdd.getResultCode(), shadowAdd.getResultIntent());

        final ListView list = (ListView) picker.findViewById(R.id.select_customer_list);
        Passenger added = waitFor(new Callable<Passenger>() {
            public Passenger call() {
                return list.getAdapter().getCount() == 1 ? (Passenger) list.getAdapter().getItem(0) : null;
            }
        });
        assertEquals("王五", added.passengerName);
        assertEquals("110105198503072014", added.certNo);
    }

    @Test
    public void loggingInWhileSignedInBindsTheAccount() throws Exception {
        // A host user is signed in first, so the 12306 login below also binds the 12306 account to
        // that user.
        User.getInstance().login("139" + (10000000 + (int) (Math.random() * 89999999)), "pw");
        String account = "bind" + System.nanoTime();
        Railway12306LoginActivity login = openLogin();
        fillLogin(login, account, "secret");
        click(login.findViewById(R.id.train_12306_login_submit));
        waitFor(finished(login));
        // The bound user name is kept encrypted and encoded like the account name.
        assertEquals(account, Utils.decodingAndDecrypt(Railway_12306_AccountInfo.getInstance().getBindUserName()));

        // A one-element array gives the anonymous callback a slot it can write, since it can only
        // capture effectively final locals; waitFor then polls the slot.
        final Get12306BindStatusResult[] status = new Get12306BindStatusResult[1];
        // A bare activity hosts the module, which asks the server for the bind status and passes
        // the answer to the callback.
        new ElongBand12306AccountModule(Robolectric.buildActivity(Activity.class).setup().get(), null).getBand12306AccoutInfo(
                new ElongBand12306AccountModule.ICheckIfBand12306AccountCallBack<Get12306BindStatusResult>() {
                    public void checkIfBand12306Account(ElongBand12306AccountModule module, Get12306BindStatusResult r) {
                        status[0] = r;
                    }
                });
        waitFor(new Callable<Get12306BindStatusResult>() {
            public Get12306BindStatusResult call() {
                return status[0];
            }
        });
        // The server's bind status names the account just logged in.
        assertEquals(account, status[0].userName);
    }

    @Test
    public void loginAndPassengerFormsShowTheirChecks() throws Exception {
        Railway12306LoginActivity login = openLogin();
        // Account and captcha are filled but the password is left empty.
        fillLogin(login, "acc" + System.nanoTime(), "");
        click(login.findViewById(R.id.train_12306_login_submit));
        idle();
        // The check fails before the screen closes: the toast reports the empty password and the
        // screen stays open.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RailwayAdd12306PassengerActivity2.class);
        // The "operaTeType" extra set to "add" opens the form for a new passenger, as the picker's
        // add tap would.
        intent.putExtra("operaTeType", "add");
        RailwayAdd12306PassengerActivity2 add =
                Robolectric.buildActivity(RailwayAdd12306PassengerActivity2.class, intent).setup().get();
        // This ID differs from the accepted 110105198503072014 only in its last digit; the form
        // rejects it with the ID format toast and stays open.
        fillPassenger(add, "李四", "110105198503072015");
        click(add.findViewById(R.id.railway_add_customer_commit2));
        idle();
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
    }

    @Test
    public void savingAStudentPassengerUnchangedKeepsItsSchoolAndStations() throws Exception {
        // signIn returns the card number, which keys the passenger stored on the server.
        String card = signIn();
        // Stores a student passenger (type "2") straight on the server with province, school and
        // preferred stations; the ID is encrypted and encoded first.
        call("omstrain/addPassenger", "CardNo", card, "passengerName", "孙八", "certTypeCode", "1",
                "certNo", Utils.encryptAndEncoding("110105198503072014"), "passengerTypeCode", "2",
                "provinceName", "北京", "provinceCode", "11", "schoolName", "北京大学", "schoolCode", "10001",
                "studentNo", "2001", "schoolSystem", "4", "enterYear", "2023",
                "preferenceFromStationName", "北京", "preferenceFromStationCode", "BJP",
                "preferenceToStationName", "上海", "preferenceToStationCode", "SHH");

        // The picker's row edit button opens the passenger's form; it is saved as shown.
        RailwaySelectCustomerActivity picker = Robolectric.buildActivity(RailwaySelectCustomerActivity.class).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.select_customer_list);
        // A new account holds only this passenger, so a count of 1 means the list has loaded.
        waitFor(() -> list.getAdapter().getCount() == 1 ? true : null);
        // getView builds row 0 so its edit button can be tapped; the tap starts the edit form for
        // a result.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.select_customer_item_edit));
        ShadowActivity.IntentForResult request = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        RailwayAdd12306PassengerActivity edit =
                Robolectric.buildActivity(RailwayAdd12306PassengerActivity.class, request.intent).setup().get();
        // Committing without touching any field must send the stored student details back
        // unchanged.
        click(edit.findViewById(R.id.railway_add_customer_commit));
        Dialog done = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_message) != null ? d : null;
        });
        assertEquals("修改成功", ((TextView) done.findViewById(R.id.dialog_message)).getText().toString());

        // The first passenger is the edited one, as the account holds no other.
        JSONObject stored = call("omstrain/getPassengers", "CardNo", card).getJSONArray("passengers").getJSONObject(0);
        assertEquals("2", stored.getString("passengerTypeCode"));
        assertEquals("北京/11", stored.getString("provinceName") + "/" + stored.getString("provinceCode"));
        assertEquals("北京大学/10001", stored.getString("schoolName") + "/" + stored.getString("schoolCode"));
        assertEquals("北京/BJP", stored.getString("preferenceFromStationName") + "/"
                + stored.getString("preferenceFromStationCode"));
        assertEquals("上海/SHH", stored.getString("preferenceToStationName") + "/"
                + stored.getString("preferenceToStationCode"));
    }

    @Test
    public void tappingTheCaptchaPictureBeforeOneIsShownPlacesAMarker() throws Exception {
        // The stub server's captcha is a typed one, so the picture area stays empty.
        Railway12306LoginActivity login = openLogin();
        View picture = login.findViewById(R.id.rv_railway_auth_code);
        int[] at = new int[2];
        picture.getLocationOnScreen(at);
        // Presses at the middle of the picture, found from its screen position plus half its width
        // and height.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                at[0] + picture.getWidth() / 2f, at[1] + picture.getHeight() / 2f, 0));
        idle();
        assertTrue(!login.isFinishing());
        // The press adds exactly one child view, the marker, although no picture captcha is shown.
        assertEquals(1, ((ViewGroup) picture).getChildCount());
    }

    // ---- helpers ----

    /** The login screen once its captcha has arrived (a typed code: the layout for it is shown). */
    static Railway12306LoginActivity openLogin() throws Exception {
        final Railway12306LoginActivity login = Robolectric.buildActivity(Railway12306LoginActivity.class).setup().get();
        // The typed-code layout turns visible once the captcha has arrived; callers fill the form
        // only after that.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.findViewById(R.id.train_12306_login_randomcode_layout).getVisibility() == View.VISIBLE
                        ? true : null;
            }
        });
        return login;
    }

    /**
     * Fills account and password and always types the captcha "1234"; an empty password leaves
     * that field empty for the check test.
     */
    static void fillLogin(Activity login, String account, String password) {
        ((CustomRelativeLayout) login.findViewById(R.id.train_12306_login_account)).setText(account);
        ((CustomRelativeLayout) login.findViewById(R.id.train_12306_login_password)).setText(password);
        ((CustomRelativeLayout) login.findViewById(R.id.train_12306_login_randomcode_tv)).setText("1234");
    }

    /**
     * The fields with the 2 suffix belong to RailwayAdd12306PassengerActivity2's layout.
     */
    private static void fillPassenger(Activity add, String name, String certNo) {
        ((RailwayCustomerEditOptionView) add.findViewById(R.id.railway_custoemr_name2)).setCustomerOptionContent(name);
        ((RailwayCustomerEditOptionView) add.findViewById(R.id.railway_customer_certno2)).setCustomerOptionContent(certNo);
    }

    /**
     * Answers true once the page is finishing and null before, so waitFor keeps polling until
     * then.
     */
    private static Callable<Boolean> finished(final Activity page) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing() ? true : null;
            }
        };
    }

    /** The screens drop a click that comes within 500 ms of the last one (by the looper's clock). */
    private static void click(View view) {
        // Moves the main looper clock on by 600 ms, past the guard, running what falls due; unlike
        // the order test's click it does not check what performClick returns.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    private static void idle() {
        // Runs the main looper's tasks that are due now, without moving its clock.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to five seconds of wall time: each round runs due looper tasks, calls the check
     * and sleeps 20 ms on null. A non-null value ends the wait; after the deadline a last null
     * fails with "timed out". Boolean checks therefore answer true or null, never false.
     */
    private static <T> T waitFor(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            T value = check.call();
            if (value != null || System.currentTimeMillis() > end) {
                assertNotNull("timed out", value);
                return value;
            }
            Thread.sleep(20);
        }
    }
}
