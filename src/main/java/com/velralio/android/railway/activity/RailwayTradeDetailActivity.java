/*
 * Shows the payment transaction history of one order as a timeline list, using the order id from
 * the "gorderId" extra. getTradeDetail sends the request; it runs on create, when the header
 * refresh button is tapped and on a pull-down. onTaskPost parses the reply into
 * GetTradeDetailResult, shows or hides the special tip, reverses transOperationInfoObjectList and
 * builds a new MyAdapter that reads that field directly. A failed or empty reply shows
 * tv_friendly_remind instead.
 */
package com.velralio.android.railway.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.GetTradeDetailResult;
import com.velralio.android.railway.entity.TransOperationInfoObject;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velralio.railway.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.List;

public class RailwayTradeDetailActivity extends BaseVolleyActivity<IResponse<?>> {
    /**
     * Its refresh indicator is stopped by onRefreshComplete after a parse failure and after every
     * payment-detail reply.
     */
    private PullToRefreshListView lv_trade_state_time;
    private TextView tv_friendly_remind;// 无交易明细时显示
    private TextView tv_special_remind;
    private LinearLayout ll_special_remind;
    private TextView titleTextView;
    /**
     * Replaced on each successful non-empty reply; MyAdapter reads this field directly for count
     * and rows.
     */
    private List<TransOperationInfoObject> transOperationInfoObjectList;
    private ImageView imageView;
    private MyAdapter adapter;
    private String gorderId;
    private static final int JSONTASK_GET_RAILWAY_PAYMENT_DETAIL = 15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The order id is read once here and reused by every later refresh.
        gorderId = bundle.getString("gorderId");
        getTradeDetail();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.railway_trade_detail_activity);

        // Back and refresh both route to this activity's onClick.
        findViewById(R.id.common_head_back).setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.common_head_refresh);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);

        tv_friendly_remind = (TextView) findViewById(R.id.tv_friendly_remind);
        tv_special_remind = (TextView) findViewById(R.id.tv_special_remind);
        ll_special_remind = (LinearLayout) findViewById(R.id.ll_special_remind);

        titleTextView = ((TextView) findViewById(R.id.common_head_title));
        titleTextView.setText(R.string.railway_payment_detail_title);

        lv_trade_state_time = (PullToRefreshListView) findViewById(R.id.lv_trade_state_time);
        // Only a pull-down reloads; a pull-up does nothing.
        lv_trade_state_time.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getTradeDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
    }

    /**
     * 显示ListView
     */
    private void showListViewAdapter() {
        // A fresh adapter is attached each time instead of notifying the old one, so it binds
        // whatever list the last reply stored.
        adapter = new MyAdapter();
        lv_trade_state_time.setAdapter(adapter);
    }

    /**
     * 处理返回与刷新点击
     */
    public void onClick(View v) {
        // All clicks are ignored while isWindowLocked reports true.
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.common_head_back:
                back();
                break;
            case R.id.common_head_refresh: // 做刷新操作
                getTradeDetail();
                break;
            default:
                // Any other view id is passed to the base class handler.
                super.onClick(v);
                break;
        }
    }

    /**
     * 网络请求
     */
    private void getTradeDetail() {
        // 拼接参数
        JSONObject param = JSONInterfaceManager.buildPublicJSONGet(this);
        // Marks the call as a GET for this order; the reply arrives in onTaskPost tagged
        // JSONTASK_GET_RAILWAY_PAYMENT_DETAIL.
        param.put("isGetRequest", true);
        param.put("wrapperId", "oms000000");
        param.put("gorderId", gorderId);

        RequestOption option = new RequestOption();
        option.setJsonParam(param);
        requestHttp(option, RailwayHusky.JSONTASK_GET_RAILWAY_PAYMENT_DETAIL, StringResponse.class, true);
    }

    /**
     * 解析网络请求数据
     */
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t == null) {
            return;
        }
        JSONObject result;
        try {
            result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            LogWriter.logException("BaseActivity", "", e);
            // A parse failure only ends the refresh animation; the list and remind text keep their
            // current state.
            lv_trade_state_time.onRefreshComplete();
            return;
        }
        GetTradeDetailResult getTradeDetailResult;
        RailwayHusky mRailwayHusky = (RailwayHusky) request.getRequestOption().getHusky();
        switch (mRailwayHusky) {
            case JSONTASK_GET_RAILWAY_PAYMENT_DETAIL:
                // The remind text is hidden first and shown again only if the reply fails
                // checkJSONResponse or carries no operations.
                tv_friendly_remind.setVisibility(View.INVISIBLE);
                lv_trade_state_time.onRefreshComplete();
                if (!checkJSONResponse(result)) {
                    tv_friendly_remind.setVisibility(View.VISIBLE);
                    return;
                }
                getTradeDetailResult = JSON.toJavaObject(result, GetTradeDetailResult.class);
                setSpecialRemindIsVisibility(getTradeDetailResult);
                transOperationInfoObjectList = getTradeDetailResult.getTransOperationInfoList();
                // On a null or empty list the earlier adapter is not replaced, so any rows from a
                // previous reply stay on screen under the remind text.
                if (transOperationInfoObjectList == null || transOperationInfoObjectList.size() < 1) {
                    tv_friendly_remind.setVisibility(View.VISIBLE);
                    return;
                } // 时间反序
                // Reverses in place, so the last entry sent becomes the top row; for example, [A,
                // B, C] is shown as C, B, A.
                Collections.reverse(transOperationInfoObjectList);
                showListViewAdapter();
                break;
            default:
                break;
        }
    }

    /** 设置特殊提示 */
    private void setSpecialRemindIsVisibility(GetTradeDetailResult getTradeDetailResult) {
        // An empty tip hides the whole block. Otherwise the text is set and the block is shown.
        String tip = getTradeDetailResult.getTip();
        if (TextUtils.isEmpty(tip)) {
            ll_special_remind.setVisibility(View.GONE);
        } else {
            tv_special_remind.setText(tip);
            ll_special_remind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the row's views in the convertView tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv_circle;
        TextView tv_time;
        TextView tv_trade_state;
        TextView tv_trans_type_desc;
        View iv_line;
    }

    /**
     * 交易明细列表适配器
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The adapter is only created after the list was found non-empty, so the list is
            // non-null here.
            return transOperationInfoObjectList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound by position straight from the list, so getItem and getItemId return
            // fixed values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view already carries its ViewHolder in the tag set when it was first
            // inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(RailwayTradeDetailActivity.this, R.layout.railway_trade_detail_item, null);
                holder = new ViewHolder();
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_trade_state = (TextView) convertView.findViewById(R.id.tv_trade_state);
                holder.tv_trans_type_desc = (TextView) convertView.findViewById(R.id.tv_trans_type_desc);
                holder.iv_circle = (ImageView) convertView.findViewById(R.id.iv_circle);
                holder.iv_line = convertView.findViewById(R.id.iv_line);
                convertView.setTag(holder);
            }
            // The line and circle are reset on every bind, because a recycled view may still carry
            // the last-row styling.
            holder.iv_line.setVisibility(View.VISIBLE);
            holder.iv_circle.setBackgroundResource(R.drawable.railway_payment_detail_circle2);
            holder.tv_time.setText(transOperationInfoObjectList.get(position).getOperationTime());
            holder.tv_trade_state.setText(transOperationInfoObjectList.get(position).getOperationResultDescCn());
            holder.tv_trans_type_desc.setText("支付类型：" + transOperationInfoObjectList.get(position).getTransTypeDesc());
            // 设置最后一条CircleImage
            if (position == (transOperationInfoObjectList.size() - 1)) {
                // Only the final row hides the connecting line and uses the end circle; with 3
                // entries, position 2 gets this styling.
                holder.iv_line.setVisibility(View.INVISIBLE);
                holder.iv_circle.setBackgroundResource(R.drawable.railway_payment_detail_circle3);
            }
            return convertView;
        }
    }

}
