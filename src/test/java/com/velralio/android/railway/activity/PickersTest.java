/*
 * Tests the rules and tip pages, the student-passenger pickers for province, school and
 * preferential station, the school picker's search by initials, and the share menu, all under
 * Robolectric against the stub server. Each test starts a screen with a hand-built intent, then
 * follows the intent it starts by building that activity itself and handing its result back with
 * receiveResult, as the framework would. The click helper moves the looper's clock 600 ms before
 * each click, waitFor polls for up to five seconds of real time, and pick runs one whole picker
 * round trip.
 */
package com.velralio.android.railway.activity;

import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velralio.android.railway.HostRule;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.GetTipRequestOption;
import com.velralio.android.railway.api.entity.GetTipResult;
import com.velralio.android.railway.base.widget.RailwayCustomerChooseOptionView;
import com.velralio.android.railway.entity.School;
import com.velralio.android.railway.module.OmsTipModule;
import com.velralio.android.railway.utils.RailwayHeaderParamInit;
import com.velralio.framework.share.ElongShare;
import com.velralio.framework.netmid.ElongRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The rules pages, the tip page, the province, school and preferential-station pickers of a student passenger, share. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Rule
    public final HostRule host = new HostRule();

    @Before
    public void setUp() {
        // ensureStarted starts the stub server that the tip, province and school requests go to;
        // the headers are then set for those requests.
        server.RailwayStubServer.ensureStarted();
        new RailwayHeaderParamInit(RuntimeEnvironment.getApplication()).initRequestHeaderParams();
    }

    @Test
    public void rulesAndTipPagesShowTheirText() throws Exception {
        RailwayFAQActivity faq = Robolectric.buildActivity(RailwayFAQActivity.class).setup().get();
        assertEquals(faq.getString(R.string.railwayfaq_info), text(faq, R.id.railwayfaq_1));
        assertEquals("取票退票退保规则", text(faq, R.id.common_head_title));
        RailwayInsuranceRulesActivity rules = Robolectric.buildActivity(RailwayInsuranceRulesActivity.class).setup().get();
        assertEquals(rules.getString(R.string.railwayinsurance), text(rules, R.id.ruleText));

        // the delivery page's tip (of the kind that carries its text) opens in the tip page
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final OmsTipModule tips = new OmsTipModule();
        // The tip arrives asynchronously; the callback opens the tip page with the result, and the
        // test then waits for the intent that starts.
        tips.getOmsDeliveryTip(home, false, new AbstractApiCallback<GetTipRequestOption, GetTipResult>() {
            @Override
            public void onTaskPost(ElongRequest request, GetTipRequestOption option, GetTipResult result) {
                tips.gotoTipPage(home, result);
            }
        });
        // waitFor returns the first started intent once the request has been answered and
        // delivered on the main looper.
        Intent intent = waitFor(new Callable<Intent>() {
            public Intent call() {
                return Shadows.shadowOf(home).getNextStartedActivity();
            }
        });
        RailwayTipContentActivity tip = Robolectric.buildActivity(RailwayTipContentActivity.class, intent).setup().get();
        assertEquals("送票说明", text(tip, R.id.tv_tip_title));
        assertTrue(text(tip, R.id.tv_tip_content).contains("快递费20元"));
    }

    @Test
    public void studentPassengerPicksProvinceSchoolAndStation() throws Exception {
        // The extras choose the student form, whose province, school and station options are used
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RailwayAdd12306PassengerActivity2.class);
        intent.putExtra("operaTeType", "add");
        intent.putExtra("ticketType", "2");
        RailwayAdd12306PassengerActivity2 add =
                Robolectric.buildActivity(RailwayAdd12306PassengerActivity2.class, intent).setup().get();

        // no school before a province
        click(add, R.id.rwilway_customer_shcool2);
        // A toast and no started picker together show that the school click was refused for lack
        // of a province.
        assertEquals("请选择所在省份", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(add).getNextStartedActivityForResult());

        ListView provinces = pick(add, R.id.railway_customer_provice2, RailwaySelectProviceActivity.class, "北京");
        assertEquals("北京", option(add, R.id.railway_customer_provice2));
        // pick returns the picker's list, so its size can be checked after the choice; the stub
        // server serves five provinces.
        assertEquals(5, provinces.getCount());

        // the schools of that province
        ListView schools = pick(add, R.id.rwilway_customer_shcool2, RailwaySelectSchoolActivity.class, "清华大学");
        // The school picker received Beijing's province from the add page and lists two schools
        // for it.
        assertEquals(2, schools.getCount());
        assertEquals("清华大学", option(add, R.id.rwilway_customer_shcool2));

        // The station picker is found through the same railway_provice_list id that pick looks
        // for.
        pick(add, R.id.raiwlay_preferenceFromStationName2, RailwaySelectPreferenceStationActivity.class, "北京");
        assertEquals("北京", option(add, R.id.raiwlay_preferenceFromStationName2));
    }

    @Test
    public void schoolPickerNeedsAProvinceAndFindsSchoolsByInitials() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RailwaySelectSchoolActivity.class);
        RailwaySelectSchoolActivity schools = Robolectric.buildActivity(RailwaySelectSchoolActivity.class, intent).setup().get();
        // Without a provinceCode extra the picker shows a toast and finishes immediately.
        assertEquals("请重新选择省份后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(schools.isFinishing());

        // The same intent is reused, now carrying a province code, to build a working picker.
        intent.putExtra("provinceCode", "11");
        final RailwaySelectSchoolActivity picker =
                Robolectric.buildActivity(RailwaySelectSchoolActivity.class, intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.railway_provice_list);
        // Schools load from the server; null from the check means "not yet", so waitFor keeps
        // polling until the list has rows.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0 ? true : null;
            }
        });
        ((EditText) picker.findViewById(R.id.railway_province_search)).setText("QH");
        PopupWindow dropdown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dropdown.isShowing());
        ListView offered = (ListView) dropdown.getContentView().findViewById(R.id.railway_search_dropdown_list);
        assertEquals(1, offered.getCount());
        // A click at position 0 with no view selects the match, which the picker returns as a
        // serializable School under selectSchool before finishing.
        offered.performItemClick(null, 0, 0);
        assertEquals("清华大学", ((School) Shadows.shadowOf(picker).getResultIntent()
                .getSerializableExtra("selectSchool")).getChineseName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void shareGoesToTheSmsAppWithTheBookingText() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A hand-built ResolveInfo gives the package manager one app that can receive the share,
        // labelled through nonLocalizedLabel.
        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "com.example.sms";
        sms.activityInfo.name = "com.example.sms.Compose";
        sms.activityInfo.applicationInfo = new ApplicationInfo();
        sms.activityInfo.applicationInfo.packageName = "com.example.sms";
        sms.activityInfo.applicationInfo.nonLocalizedLabel = "短信";
        // The app is registered for a SEND intent with the DEFAULT category and text/plain type,
        // so the share popup lists only this app.
        Shadows.shadowOf(page.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain"), sms);

        ElongShare.share(page, "G101 北京南-上海虹桥");
        ListView targets = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_multicheck_list);
        assertEquals(1, targets.getCount()); // WeChat is not installed
        targets.performItemClick(null, 0, 0);
        // Choosing the row starts a SEND intent aimed at the registered component.
        Intent sent = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.sms.Compose", sent.getComponent().getClassName());
        // The shared text is the given booking text after a fixed prefix.
        assertEquals("[云途]我预订了G101 北京南-上海虹桥", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- helpers ----

    /**
     * Clicks the option, opens the picker it starts, waits for its list, clicks the row with the name and hands the
     * picker's result back; returns the picker's list.
     */
    private static ListView pick(Activity page, int option, Class<? extends Activity> picker, final String name)
            throws Exception {
        click(page, option);
        // The option starts its picker for a result; the same request intent is used later to
        // address the answer.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        Activity open = Robolectric.buildActivity(picker, request.intent).setup().get();
        final ListView list = (ListView) open.findViewById(R.id.railway_provice_list);
        // The picker's list fills asynchronously, so rows are rescanned until the name appears;
        // String.equals is false for any item that is not a String, so the adapter's items must be
        // the names themselves.
        int row = waitFor(new Callable<Integer>() {
            public Integer call() {
                for (int i = 0; i < list.getCount(); i++) {
                    if (name.equals(list.getItemAtPosition(i))) {
                        return i;
                    }
                }
                return null;
            }
        });
        // The click passes no view and uses the row as its id; the picker is expected to set its
        // result and finish.
        list.performItemClick(null, row, row);
        assertTrue(open.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(open);
        // Handing the picker's result code and intent back to the page makes it update the chosen
        // option.
        Shadows.shadowOf(page).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        return list;
    }

    private static String option(Activity page, int id) {
        // Reads the text shown in a choose-option view, which holds the picked name after a round
        // trip.
        return ((RailwayCustomerChooseOptionView) page.findViewById(id)).getCustomerOptionContent();
    }

    /** The screens drop a click that comes within 500 ms of the last one (by the looper's clock). */
    private static void click(Activity page, int id) {
        // Moving the clock 600 ms ahead, past the 500 ms window, before each click keeps two
        // clicks in a row from being dropped.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(id).performClick();
    }

    /**
     * Each round runs the main looper's pending work so that answers and posted callbacks arrive,
     * then calls the check and returns its first non-null result; null means "not yet", which is
     * why callers map false to null.
     */
    private static <T> T waitFor(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            T t = check.call();
            if (t != null) {
                return t;
            }
            // The check runs before the deadline test, so a result that arrives in the last round
            // still counts; the limit is 5000 ms of real time, not looper time.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The 20 ms pause gives the stub server's threads time to answer before the next
            // round.
            Thread.sleep(20);
        }
    }
}
