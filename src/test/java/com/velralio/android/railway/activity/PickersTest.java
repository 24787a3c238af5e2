package com.velralio.android.railway.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.GetTipResult;
import com.velralio.android.railway.module.OmsTipModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    @Before
    public void setUp() {
        server.RailwayStubServer.ensureStarted();
        new com.velralio.android.railway.utils.RailwayHeaderParamInit(RuntimeEnvironment.getApplication()).initRequestHeaderParams();
    }

    private static void idle() { Shadows.shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void explore() throws Exception {
        RailwayFAQActivity faq = Robolectric.buildActivity(RailwayFAQActivity.class).setup().get();
        System.out.println("FAQ " + ((TextView) faq.findViewById(R.id.railwayfaq_1)).getText().toString().substring(0, 20));
        RailwayInsuranceRulesActivity ir = Robolectric.buildActivity(RailwayInsuranceRulesActivity.class).setup().get();
        System.out.println("IR " + ((TextView) ir.findViewById(R.id.ruleText)).getText());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GetTipResult tip = new GetTipResult(); tip.type = "1"; tip.title = "TT"; tip.content = "CC";
        new OmsTipModule().gotoTipPage(host, tip);
        Intent ti = Shadows.shadowOf(host).getNextStartedActivity();
        RailwayTipContentActivity t = Robolectric.buildActivity(RailwayTipContentActivity.class, ti).setup().get();
        System.out.println("TIP " + ((TextView) t.findViewById(R.id.tv_tip_title)).getText() + ((TextView) t.findViewById(R.id.tv_tip_content)).getText());

        RailwaySelectProviceActivity p = Robolectric.buildActivity(RailwaySelectProviceActivity.class).setup().get();
        ListView pl = (ListView) p.findViewById(R.id.railway_provice_list);
        for (int i = 0; i < 250 && pl.getAdapter().getCount() == 0; i++) { idle(); Thread.sleep(20); }
        System.out.println("PROV " + pl.getAdapter().getCount());

        Intent si = new Intent(RuntimeEnvironment.getApplication(), RailwaySelectSchoolActivity.class);
        si.putExtra("provinceCode", "11");
        RailwaySelectSchoolActivity s = Robolectric.buildActivity(RailwaySelectSchoolActivity.class, si).setup().get();
        ListView sl = (ListView) s.findViewById(R.id.railway_provice_list);
        for (int i = 0; i < 250 && sl.getAdapter().getCount() == 0; i++) { idle(); Thread.sleep(20); }
        System.out.println("SCH " + sl.getAdapter().getCount());
        sl.performItemClick(null, 1, 1);
        System.out.println("SCH FIN " + s.isFinishing() + " " + Shadows.shadowOf(s).getResultIntent().getSerializableExtra("selectSchool"));

        RailwaySelectSchoolActivity s2 = Robolectric.buildActivity(RailwaySelectSchoolActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), RailwaySelectSchoolActivity.class)).setup().get();
        System.out.println("SCH2 " + s2.isFinishing() + " " + ShadowToast.getTextOfLatestToast());

        RailwaySelectPreferenceStationActivity ps = Robolectric.buildActivity(RailwaySelectPreferenceStationActivity.class).setup().get();
        ListView psl = (ListView) ps.findViewById(R.id.railway_provice_list);
        for (int i = 0; i < 250 && psl.getAdapter().getCount() == 0; i++) { idle(); Thread.sleep(20); }
        System.out.println("PREF " + psl.getAdapter().getCount());

        com.velralio.android.railway.activity.other.WebViewActivity o = Robolectric.buildActivity(com.velralio.android.railway.activity.other.WebViewActivity.class,
            new Intent().putExtra("url", "http://127.0.0.1/a").putExtra("title", "X")).setup().get();
        Object js = Shadows.shadowOf((android.webkit.WebView) o.findViewById(R.id.webview_view)).getJavascriptInterface("ElongApp");
        ((com.velralio.android.railway.base.web.MyElongJsInteraction) js).showBtn("cb", "{\"sharebtn\":\"1\"}");
        idle();
        System.out.println("SHARE " + o.findViewById(R.id.common_head_add).getVisibility());
    }
}
