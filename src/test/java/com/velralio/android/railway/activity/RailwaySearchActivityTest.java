package com.velralio.android.railway.activity;

import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.railway.HostRule;
import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.CityInfo;
import com.velralio.android.railway.module.CityDataModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.web.WebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.concurrent.Callable;

/** The launcher: stations and date through their pickers, search opens the train list with them. */
@RunWith(RobolectricTestRunner.class)
public class RailwaySearchActivityTest {

    @Rule
    public final HostRule host = new HostRule();

    @Before
    public void setUp() {
        server.RailwayStubServer.ensureStarted();
    }

    /** Train dates are Beijing dates (CalendarUtils), whatever the machine's zone. */
    private static LocalDate today() {
        return LocalDate.now(ZoneId.of("GMT+08:00"));
    }

    private static void click(View v) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
    }

    /** Clicks the trigger, runs the picker it starts, lets pick() choose, feeds the result back. */
    private static <T extends Activity> void pick(Activity page, int trigger, Class<T> picker, Picker<T> pick)
            throws Exception {
        click(page.findViewById(trigger));
        ShadowActivity.IntentForResult started = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        T p = Robolectric.buildActivity(picker, started.intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        pick.pick(p);
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(p).getResultCode());
        Shadows.shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, Shadows.shadowOf(p).getResultIntent());
    }

    interface Picker<T> {
        void pick(T picker) throws Exception;
    }

    /** Clicks the station named in the picker's list. */
    private static void station(CitySelectActivity p, String name) {
        ListView list = (ListView) p.findViewById(R.id.city_select_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CityInfo && ((CityInfo) item).getStationName().equals(name)) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError(name + " not in the station list");
    }

    /** The calendar cell of a day (its tag is the day's millis). */
    private static View day(View v, LocalDate d) {
        if (v.getTag() instanceof Long) {
            Calendar c = CalendarUtils.getCalendarInstance();
            c.setTimeInMillis((Long) v.getTag());
            if (LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).equals(d)) {
                return v;
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = day(((ViewGroup) v).getChildAt(i), d);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        RailwaySearchListActivityTest.waitFor(done);
    }

    /** The stations the picker lists, once the page's background requests have stored the server's list. */
    private static boolean stationsStored(Activity page) throws Exception {
        return new CityDataModule(page).getRailwayCitiesData().toString().contains("上海虹桥");
    }

    @Test
    public void picksStationsAndDateAndSearches() throws Exception {
        final RailwaySearchActivity page = Robolectric.buildActivity(RailwaySearchActivity.class).setup().get();
        // Background requests: the server's station list is stored, its urgent tip shown, its config kept.
        final TextView tip = (TextView) page.findViewById(R.id.railway_search_emergency_tips_tv);
        waitFor(() -> stationsStored(page) && tip.isShown());
        assertEquals("购票提示", tip.getText().toString());
        assertEquals("30", SharedPreferenceToolsForTrain.getInstance().getAllConfig(page).presalePeriod);

        final LocalDate date = today().plusDays(5);
        pick(page, R.id.train_search_leavecity_trigger, CitySelectActivity.class, p -> station(p, "北京南"));
        pick(page, R.id.train_search_arrivecity_trigger, CitySelectActivity.class, p -> station(p, "上海虹桥"));
        pick(page, R.id.rl_leave_date, RailwayDatesPickerActivity.class, p -> {
            // The config's 30 presale days and then its 60 grab days are open, the day after them is not.
            assertTrue(day(p.findViewById(R.id.scrollView), today().plusDays(89)).isEnabled());
            assertTrue(!day(p.findViewById(R.id.scrollView), today().plusDays(90)).isEnabled());
            View cell = day(p.findViewById(R.id.scrollView), date);
            assertTrue(cell.isEnabled());
            cell.performClick();
        });
        assertEquals("北京南", text(page, R.id.train_search_leavecity));
        assertEquals("上海虹桥", text(page, R.id.train_search_arrivecity));
        assertEquals(date.getMonthValue() + "月" + date.getDayOfMonth() + "日", text(page, R.id.train_search_leave_date));

        click(page.findViewById(R.id.railway_search_commit_search));
        Intent list = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(RailwaySearchListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("北京南", list.getStringExtra("leave"));
        assertEquals("上海虹桥", list.getStringExtra("arrive"));
        assertEquals(date.toString(), list.getStringExtra("date"));
        LocalDate today = today();
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(),
                list.getStringExtra("firstDay"));
        assertEquals("1", list.getStringExtra("ticketType"));

        // The tip (of the kind that names a page) opens its web page, which the server serves with the tip's text.
        click(tip);
        Intent tipPage = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tipPage.getComponent().getClassName());
        assertEquals("购票提示", tipPage.getStringExtra("title"));
        assertTrue(fetch(tipPage.getStringExtra("url")).contains("春运期间"));
    }

    /** The page at a URL of the stub server, as a web view would load it. */
    public static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Opens a station picker from the page and answers it with the name given. */
    private static void picked(Activity page, int trigger, String name) {
        click(page.findViewById(trigger));
        Intent picker = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("city_name", name));
    }

    @Test
    public void mergedNamesSwapAndHistory() throws Exception {
        RailwaySearchActivity page = Robolectric.buildActivity(RailwaySearchActivity.class).setup().get();
        // A merged place from the picker shows as its city: "天津(包含天津南)" gives 天津.
        picked(page, R.id.train_search_arrivecity_trigger, "天津(包含天津南)");
        assertEquals("天津", text(page, R.id.train_search_arrivecity));

        // Swap exchanges the two stations once its animations have run.
        String leave = text(page, R.id.train_search_leavecity);
        click(page.findViewById(R.id.train_search_city_switch));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("天津", text(page, R.id.train_search_leavecity));
        assertEquals(leave, text(page, R.id.train_search_arrivecity));

        // A search is kept in the history; on the page opened next, its entry sets both stations again.
        click(page.findViewById(R.id.railway_search_commit_search));
        RailwaySearchActivity next = Robolectric.buildActivity(RailwaySearchActivity.class).setup().get();
        picked(next, R.id.train_search_leavecity_trigger, "武汉");
        assertEquals("武汉", text(next, R.id.train_search_leavecity));
        TextView entry = (TextView) next.findViewById(R.id.ll_search_history).findViewById(R.id.train_search_history_left);
        assertEquals("天津 - " + leave, entry.getText().toString());
        click(entry);
        assertEquals("天津", text(next, R.id.train_search_leavecity));
        assertEquals(leave, text(next, R.id.train_search_arrivecity));
    }

    @Test
    public void secondVersionSearchesTheSameWay() throws Exception {
        final RailwaySearchActivity2 page = Robolectric.buildActivity(RailwaySearchActivity2.class).setup().get();
        // Its own background requests: 12306's settings, the station list by version, the urgent tip.
        final View tip = page.findViewById(R.id.railway_search_emergency_tips);
        waitFor(() -> OperatedModule.get12306IsOperatedFromLocal(page) != null && stationsStored(page) && tip.isShown());

        final LocalDate date = today().plusDays(7);
        pick(page, R.id.train_search_leavecity_trigger, CitySelectActivity.class, p -> station(p, "南京南"));
        pick(page, R.id.train_search_arrivecity_trigger, CitySelectActivity.class, p -> station(p, "杭州东"));
        pick(page, R.id.train_search_leavedate_trigger, RailwayDatesPickerActivity2.class,
                p -> day(p.findViewById(R.id.scrollView), date).performClick());
        assertEquals(date.getDayOfMonth() + "日", text(page, R.id.train_search_leave_day));

        click(page.findViewById(R.id.railway_search_commit_search));
        Intent list = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(RailwaySearchListActivity2.class.getName(), list.getComponent().getClassName());
        assertEquals("南京南", list.getStringExtra("leave"));
        assertEquals("杭州东", list.getStringExtra("arrive"));
        assertEquals(date.toString(), list.getStringExtra("date"));
        assertEquals(OperatedModule.get12306IsOperatedFromLocal(page).todayDate, list.getStringExtra("todayDate"));
        // The route heads the recent searches.
        assertTrue(page.findViewById(R.id.train_search_history1).isShown());
        assertEquals("南京南", text(page, R.id.train_search_history1_leave));
        assertEquals("杭州东", text(page, R.id.train_search_history1_arrive));
    }
}
