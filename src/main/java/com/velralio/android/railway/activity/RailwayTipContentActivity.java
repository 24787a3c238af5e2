/*
 * Shows a notice screen under the header "公告", with title and content taken from the GetTipResult
 * passed as the "GetTipResult" serializable extra. initContent writes into the TextViews bound in
 * initContentView, so it depends on those views already being set.
 */
package com.velralio.android.railway.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.GetTipResult;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.framework.netmid.response.IResponse;

public class RailwayTipContentActivity extends BaseVolleyActivity<IResponse<?>> {

    GetTipResult result;
    TextView tv_title;
    TextView tv_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBundle();
        initContent();

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.railway_tip_content);
        tv_title = (TextView) findViewById(R.id.tv_tip_title);
        tv_content = (TextView) findViewById(R.id.tv_tip_content);

        initHead();
    }

    void initBundle() {
        result = (GetTipResult) getIntent().getSerializableExtra("GetTipResult");
    }

    void initHead() {
        setHeader("公告");
    }

    void initContent() {
        // With no extra nothing is written; a null title or null content is shown as empty text.
        if (result != null) {
            tv_title.setText(result.title != null ? result.title : "");
            tv_content.setText(result.content != null ? result.content : "");
        }

    }
}
