/*
 * Robolectric tests that drive the passenger picker opened from the order page, the newer
 * add-passenger form it starts, and the older add-customer form started directly. Each picker test
 * signs in, launches the order page and taps its passenger row; the recorded start intent is then
 * used to build the picker by hand, and the same is done for the form the picker starts. Results
 * are handed back with receiveResult, and the stub server is queried by account to confirm what
 * was saved. Helpers imported from the order-page test supply sign-in, launching, clicking,
 * idling, polling and server calls.
 */
package com.velralio.android.railway.activity;

import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.addCustomer;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.call;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.click;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.idle;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.launch;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.openFillin;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.signIn;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.startDate;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.railway.HostRule;
import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.RailwayCustomer;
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
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.Callable;

/** The passenger picker of the order page and the add-passenger form it opens. */
@RunWith(RobolectricTestRunner.class)
public class RailwaySelectCustomerActivityTest {

    @Rule
    public final HostRule host = new HostRule();

    /**
     * Kept only so the order page built in openPicker stays reachable for the rest of the test.
     */
    private RailwayOrderFillinActivity fillin;
    private ShadowActivity.IntentForResult pickerRequest;

    @Before
    public void setUp() throws Exception {
        // The stub server must be running before any screen asks it for data; ensureStarted is
        // called in every setUp, so each test can rely on it.
        server.RailwayStubServer.ensureStarted();
        // Every test starts signed out, so a test that needs an account calls signIn itself; the
        // olderFormDropsChinese test needs none.
        User.getInstance().logout();
    }

    @Test
    public void addsAPassengerFromThePicker() throws Exception {
        // The returned account is the key later used to read back the passengers the server
        // stored.
        String account = signIn();
        RailwaySelectCustomerV2Activity picker = openPicker();
        click(picker.findViewById(R.id.ll_customer_add));
        // Robolectric only records the start request, so the form is built from the recorded
        // intent rather than launched by the picker.
        ShadowActivity.IntentForResult addRequest = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        final RailwayAddPassengerV2Activity form =
                Robolectric.buildActivity(RailwayAddPassengerV2Activity.class, addRequest.intent).setup().get();
        fill(form, "赵六", "110105198503072014");
        click(form.findViewById(R.id.railway_add_customer_commit));
        // messageDialog polls because the success dialog appears only after the server has
        // answered the submit.
        Dialog done = messageDialog();
        assertEquals("添加成功", ((TextView) done.findViewById(R.id.dialog_message)).getText().toString());
        click(done.findViewById(R.id.dialog_positive_button));

        ShadowActivity shadowForm = Shadows.shadowOf(form);
        assertEquals(Activity.RESULT_OK, shadowForm.getResultCode());
        // Robolectric does not deliver results between activities, so the form's result code and
        // intent are passed to the picker by hand, with the same intent the picker used to start
        // the form.
        Shadows.shadowOf(picker).receiveResult(addRequest.intent, shadowForm.getResultCode(), shadowForm.getResultIntent());
        Passenger added = waitForPassenger(picker, "赵六");
        assertEquals("110105198503072014", added.certNo);
        // A passenger added through this form comes back with certificate type code "1" alongside
        // the number typed.
        assertEquals("1", added.certTypeCode);
        String stored = call("myelong/customerV2/get", "CardNo", account).toJSONString();
        assertTrue(stored, stored.contains("赵六"));
    }

    @Test
    public void formRejectsABadIdentityNumber() throws Exception {
        signIn();
        RailwaySelectCustomerV2Activity picker = openPicker();
        click(picker.findViewById(R.id.ll_customer_add));
        ShadowActivity.IntentForResult addRequest = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        RailwayAddPassengerV2Activity form =
                Robolectric.buildActivity(RailwayAddPassengerV2Activity.class, addRequest.intent).setup().get();
        // This number differs from the accepted one in addsAPassengerFromThePicker only in the
        // last digit, the check digit, so the form must refuse it without submitting.
        fill(form, "赵六", "110105198503072015");
        click(form.findViewById(R.id.railway_add_customer_commit));
        // Idling lets the toast posted by the commit tap appear before it is read.
        idle();
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void studentFormOffersThisYearsEnrolment() throws Exception {
        signIn();
        RailwaySelectCustomerV2Activity picker = openPicker();
        click(picker.findViewById(R.id.ll_customer_add));
        RailwayAddPassengerV2Activity form = Robolectric.buildActivity(RailwayAddPassengerV2Activity.class,
                Shadows.shadowOf(picker).getNextStartedActivityForResult().intent).setup().get();
        click(form.findViewById(R.id.railway_enter_school_year));
        // The enrolment year choices open in a popup window rather than in the activity, so the
        // list is found through the application's latest popup.
        ListView years = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_multicheck_list);
        // The host's clock runs at the real date, as a device's does.
        assertEquals(String.valueOf(LocalDate.now(ZoneId.of("GMT+08:00")).getYear()),
                years.getAdapter().getItem(years.getCount() - 1));
    }

    @Test
    public void olderFormChecksAndSavesAPassenger() throws Exception {
        String account = signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RailwayAddCustomerActivity.class)
                .putExtra("type", RailwayAddCustomerActivity.CUSTOMER_TYPE_RAILWAY);
        RailwayAddCustomerActivity form = Robolectric.buildActivity(RailwayAddCustomerActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.add_customer_editname)).setText("钱七");
        EditText idNumber = (EditText) form.findViewById(R.id.paper_no_text);
        idNumber.setText("110105198503072015");
        click(form.findViewById(R.id.common_head_ok));
        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());

        // The field is given a space, then a digit is appended; the assertion below shows the text
        // comes out as the same 18 digits with the space removed.
        idNumber.setText("110105 19850307201");
        idNumber.append("4");
        assertEquals("110105198503072014", idNumber.getText().toString());
        click(form.findViewById(R.id.common_head_ok));
        Dialog done = messageDialog();
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.dialog_message)).getText().toString());
        click(done.findViewById(R.id.dialog_positive_button));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
        String stored = call("myelong/customerV2/get", "CardNo", account).toJSONString();
        assertTrue(stored, stored.contains("钱七"));
    }

    @Test
    public void olderFormKeepsTheBirthdayOfThePassengerItEdits() throws Exception {
        String account = signIn();
        // Midnight of the birthday in the device's zone, in epoch milliseconds; the same value is
        // written to the server, to the passenger's date string and to the final check.
        long birthday = LocalDate.parse("1985-03-07").atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        RailwayCustomer passenger = new RailwayCustomer();
        // The passenger is created on the server directly, with type code 3 and an encrypted
        // number, so the form edits a record that already exists; the returned CustomerId links
        // the two.
        passenger.Id = call("myelong/customer", "CardNo", account, "Name", "钱七", "IdType", 3,
                "IdNumber", Utils.encryptAndEncoding("G1234567"), "Birthday", birthday).getLongValue("CustomerId");
        passenger.Name = "钱七";
        passenger.IdType = 3;
        passenger.id_no = "G1234567";
        // The birthday is handed to the form in "/Date(milliseconds+0800)/" form; submitting
        // unchanged must store exactly the same milliseconds.
        passenger.BirthDay = "/Date(" + birthday + "+0800)/";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RailwayAddCustomerActivity.class)
                .putExtra("type", RailwayAddCustomerActivity.CUSTOMER_TYPE_RAILWAY_EDIT)
                .putExtra("type_railway_edit_data", passenger);
        RailwayAddCustomerActivity form = Robolectric.buildActivity(RailwayAddCustomerActivity.class, open).setup().get();
        click(form.findViewById(R.id.common_head_ok));
        click(messageDialog().findViewById(R.id.dialog_positive_button));
        String stored = call("myelong/customerV2/get", "CardNo", account).toJSONString();
        assertTrue(stored, stored.contains("\"birthday\":" + birthday));
    }

    @Test
    public void olderFormDropsChineseTypedIntoTheIdNumber() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RailwayAddCustomerActivity.class)
                .putExtra("type", RailwayAddCustomerActivity.CUSTOMER_TYPE_RAILWAY);
        RailwayAddCustomerActivity form = Robolectric.buildActivity(RailwayAddCustomerActivity.class, open).setup().get();
        EditText idNumber = (EditText) form.findViewById(R.id.paper_no_text);
        idNumber.setText("1101");
        // Appending Chinese characters to "1101" leaves the text at "1101": the field drops them
        // as they are typed.
        idNumber.append("北京");
        assertEquals("1101", idNumber.getText().toString());
    }

    @Test
    public void pickerTakesOneToFivePassengers() throws Exception {
        signIn();
        // Six passengers, one more than the five the picker accepts.
        String[] ids = {"110101199001011237", "110101199001021232", "110101199001031238", "110101199001041233",
                "110101199001051239", "110101199001061234"};
        for (int i = 0; i < ids.length; i++) {
            addCustomer("乘客" + "甲乙丙丁戊己".charAt(i), ids[i]);
        }
        RailwaySelectCustomerV2Activity picker = openPicker();
        final ListView list = (ListView) picker.findViewById(R.id.select_customer_list);
        // The last passenger added is awaited so that all six are in the list before anything is
        // selected.
        waitForPassenger(picker, "乘客己");

        // Confirming with nothing selected is refused first.
        click(picker.findViewById(R.id.flight_select_customer_ok));
        assertEquals("请至少选择一位乘客", ShadowToast.getTextOfLatestToast());

        // Clicking every row selects all six; confirming is then refused for going over five, and
        // the picker stays open.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.performItemClick(null, i, i);
        }
        click(picker.findViewById(R.id.flight_select_customer_ok));
        assertEquals("最多只能添加5名乘客", ShadowToast.getTextOfLatestToast());
        assertTrue(!picker.isFinishing());
    }

    /** The message dialog that the form shows once the server has answered. */
    private static Dialog messageDialog() throws Exception {
        return waitFor(new Callable<Dialog>() {
            public Dialog call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // A dialog without the message view is treated as not yet shown, so waitFor keeps
                // polling until the result dialog appears.
                return d != null && d.findViewById(R.id.dialog_message) != null ? d : null;
            }
        });
    }

    /**
     * Steps run in order: launch the app, open the order page for the start date, tap its
     * passenger row, then build the picker from the intent that tap recorded.
     */
    private RailwaySelectCustomerV2Activity openPicker() throws Exception {
        launch();
        fillin = openFillin(startDate());
        click(fillin.findViewById(R.id.railway_select_customer));
        pickerRequest = Shadows.shadowOf(fillin).getNextStartedActivityForResult();
        return Robolectric.buildActivity(RailwaySelectCustomerV2Activity.class, pickerRequest.intent).setup().get();
    }

    private static void fill(Activity form, String name, String idNumber) {
        type(form, R.id.railway_custoemr_name, name);
        type(form, R.id.railway_customer_certno, idNumber);
    }

    /** Types into the input box of one of the form's edit rows. */
    private static void type(Activity form, int row, String text) {
        // Each edit row wraps its input in the option_hint group; every EditText child of that
        // group is given the text.
        ViewGroup box = (ViewGroup) form.findViewById(row).findViewById(R.id.option_hint);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof EditText) {
                ((EditText) box.getChildAt(i)).setText(text);
            }
        }
    }

    private static Passenger waitForPassenger(Activity picker, final String name) throws Exception {
        final ListView list = (ListView) picker.findViewById(R.id.select_customer_list);
        return waitFor(new Callable<Passenger>() {
            public Passenger call() {
                // The adapter may still be null while the picker loads, so the scan returns null
                // and waitFor retries instead of failing.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    Passenger p = (Passenger) list.getAdapter().getItem(i);
                    if (name.equals(p.passengerName)) {
                        return p;
                    }
                }
                return null;
            }
        });
    }
}
