/*
 * Shows the user's bonus list, fetched from the train API, in a pull-to-refresh list. It loads
 * once on creation and again on each pull-down. Tapping a usable bonus returns it to the caller as
 * the "BonusJson" extra with RESULT_OK, and the no-bonus text returns a null bonus the same way.
 * The header icon opens a web page of usage notes.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.RailwayDiscountPaperAdapter;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.BonusJson;
import com.velralio.android.railway.api.entity.BonusListJson;
import com.velralio.android.railway.api.entity.BonusListRequestOption;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshListView;

public class RailwayBigTrainRedPaperActivity extends BaseVolleyActivity<IResponse<?>> {

    PullToRefreshListView lv_red_list;
    RailwayDiscountPaperAdapter adapter;
    /**
     * Last successful result; a failed or cancelled load keeps the previous list.
     */
    BonusListJson bonusList;
    TextView tv_no_red;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.railway_big_train_red_paper_list);
        setHeader(R.string.big_train_red_paper_head_title);
        findViewById(R.id.common_head_scheduled_notes_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.common_head_scheduled_notes_icon).setOnClickListener(this);
        tv_no_red = (TextView) findViewById(R.id.tv_no_red);
        tv_no_red.setOnClickListener(this);

        lv_red_list = (PullToRefreshListView) findViewById(R.id.lv_red_list);
        adapter = new RailwayDiscountPaperAdapter(this);
        lv_red_list.setAdapter(adapter);
        lv_red_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }

            // Pull-up has no action, so the list never pages.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        lv_red_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are treated as one ahead of adapter indices: position 1 maps to
                // item 0, and positions outside the adapter range are ignored.
                int indPo = position - 1;

                if (indPo >= 0 && indPo < adapter.getCount()) {
                    BonusJson bonus = (BonusJson) adapter.getItem(indPo);
                    if (bonus != null) {
                        // Only a bonus whose effectiveStatus is 0 is returned; taps on other
                        // bonuses do nothing, and a null item returns the same null result as
                        // choosing no bonus.
                        if (bonus.effectiveStatus == 0) {
                            setDataResult(bonus);
                        }
                    } else {
                        setDataResult(bonus);
                    }

                }
            }
        });
    }

    /**
     * A null bonus tells the caller that none was chosen; the screen closes in either case.
     */
    private void setDataResult(BonusJson bonusJson) {
        Intent data = new Intent();
        data.putExtra("BonusJson", bonusJson);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public void initData() {
        setHeader(R.string.railway_big_train_red_list_title);
        findViewById(R.id.common_head_scheduled_notes_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.common_head_scheduled_notes_icon).setOnClickListener(this);
    }

    /**
     * On success the result replaces bonusList; every outcome (success, error or cancel) stops the
     * pull indicator.
     */
    public void loadData() {
        omsTrainApi trainApi = new omsTrainApi();
        trainApi.getBonusList(this, true, new AbstractApiCallback<BonusListRequestOption, BonusListJson>() {
            @Override
            public void onTaskPost(ElongRequest reqeust, BonusListRequestOption option, BonusListJson result) {
                if (result != null && !result.IsError) {
                    bonusList = result;
                }
                // When there is no stored list yet, such as after a failed first load, this leaves
                // the adapter unchanged.
                onRefresh();
                lv_red_list.onRefreshComplete();
            }

            @Override
            public void onTaskError(BonusListRequestOption option, NetFrameworkError error) {
                super.onTaskError(option, error);
                lv_red_list.onRefreshComplete();
            }

            @Override
            public void onTaskCancel(BonusListRequestOption option) {
                super.onTaskCancel(option);
                lv_red_list.onRefreshComplete();
            }
        });
    }

    /**
     * Rebinds the adapter to the stored list; it does nothing while bonusList is null.
     */
    private void onRefresh() {
        if (bonusList != null) {
            adapter.setDataSource(bonusList.list);
            adapter.notifyDataSetChanged();
            lv_red_list.onRefreshComplete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_head_scheduled_notes_icon:
                Intent beforeIntent = new Intent(this, WebViewActivity.class);
                beforeIntent.putExtra("title", "优惠领取使用说明");
                beforeIntent.putExtra("url", com.dp.android.elong.AppConstants.SERVER_URL + "web/train/packet");
                startActivity(beforeIntent);
                break;
            case R.id.tv_no_red:
                setDataResult(null);
                break;
        }

    }
}
