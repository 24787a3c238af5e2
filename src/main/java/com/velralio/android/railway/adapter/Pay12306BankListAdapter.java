/*
 * Adapter listing 12306 payment banks, one row per entity, showing its title in the shared
 * checklist row layout.
 */
package com.velralio.android.railway.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.module.pay12306.Pay12306BankListParser.BankWebPageEntity;

import java.util.List;

/**
 * 12306 支付方式选择列表：每行显示一个银行的名称，行样式与其他支付方式列表相同。
 */
public class Pay12306BankListAdapter extends BaseAdapter {

    private List<BankWebPageEntity> mBankList;

    public Pay12306BankListAdapter(List<BankWebPageEntity> bankList) {
        // The list is kept as passed, not copied, so changes to it need notifyDataSetChanged.
        mBankList = bankList;
    }

    @Override
    public int getCount() {
        return mBankList.size();
    }

    @Override
    public BankWebPageEntity getItem(int position) {
        return mBankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only for new rows; recycled rows keep the layout and just get the new
            // title.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.checklist_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.checklist_item_text)).setText(getItem(position).title);
        return convertView;
    }
}
