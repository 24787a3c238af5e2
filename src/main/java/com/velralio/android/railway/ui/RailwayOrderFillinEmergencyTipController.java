/*
 * Shows an optional emergency notice on the order fill-in screen and, when a link is supplied,
 * opens that link in WebViewActivity on tap. setView must run before showTips, because setView
 * looks up the TextView that showTips writes to.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.web.WebViewActivity;

/**
 * 紧急提示ui类
 */
public class RailwayOrderFillinEmergencyTipController extends BaseUiController {

    public RailwayOrderFillinEmergencyTipController(Activity act) {
        super(act);
    }


    TextView railway_order_fillin_emergency_tips_tv;


    public void setView(Activity act) {
        super.setView(act);
        railway_order_fillin_emergency_tips_tv = (TextView) act
                .findViewById(R.id.railway_order_fillin_emergency_tips_tv);
    }


    String emergencyUrl;

    /**
     * An empty or null tip hides the TextView. A non-empty tip is shown after a black '紧急提示：'
     * label and rendered as HTML. The click listener and the stored URL are set only when the URL
     * is non-empty, so a later call without a URL leaves them as they were.
     */
    public void showTips(String emergencyTip, String emergencyUrl) {
        if (StringUtils.isNotEmpty(emergencyTip)) {
            railway_order_fillin_emergency_tips_tv.setVisibility(View.VISIBLE);
            String tip = "<font color='#000000'>紧急提示：</font>" + emergencyTip;
            railway_order_fillin_emergency_tips_tv.setText(Html.fromHtml(tip));
            if (!TextUtils.isEmpty(emergencyUrl)) {
                railway_order_fillin_emergency_tips_tv.setOnClickListener(this);
                this.emergencyUrl = emergencyUrl;
            }
        } else {
            railway_order_fillin_emergency_tips_tv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        Intent intentEmergency = new Intent(act, WebViewActivity.class);
        intentEmergency.putExtra("url", emergencyUrl);
        intentEmergency.putExtra("title", "紧急提示");
        act.startActivity(intentEmergency);
    }
}
