/*
 * Lists insurance question strings, one text line per row. createViewHolder inflates the row
 * layout against the parent without attaching it and keeps its text view in an
 * InsuranceQuestionViewHolder. bindViewHolder casts the holder back to that type and writes the
 * string at the position.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;

/**
 * 保险常见问题列表adapter
 */
public class InsuranceQuestionAdapter extends ElongBaseAdapter<String> {
    public InsuranceQuestionAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(int position,
                                  ViewHolder viewHolder,
                                  View convertView,
                                  ViewGroup parent) {
        // The cast only holds for holders made by createViewHolder below.
        InsuranceQuestionViewHolder holder = (InsuranceQuestionViewHolder)viewHolder;
        String question = getItem(position);

        holder.questionName.setText(question);
    }

    @Override
    protected ViewHolder createViewHolder(int position,
                                          LayoutInflater inflater,
                                          ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_insurance_question,
            parent, false);

        return new InsuranceQuestionViewHolder(itemView);
    }

    /**
     * Keeps the looked-up question view, so each bind only has to set text.
     */
    class InsuranceQuestionViewHolder extends ViewHolder {
        /**
         * 问题条目文字描述
         */
        TextView questionName;

        InsuranceQuestionViewHolder(View itemView) {
            super(itemView);

            questionName = (TextView)itemView.findViewById(R.id.insurance_question_tv);
        }
    }
}
