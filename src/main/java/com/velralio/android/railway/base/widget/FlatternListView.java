/*
 * Shows every item of a BaseAdapter as a direct child of a vertical LinearLayout, without
 * scrolling or view recycling, and mimics ListView's item listeners and choice modes. Registering
 * an adapter hooks a data observer that calls reset, which rebuilds all children and then
 * reattaches listeners through checkChildrenListener. The listener setters also reattach them.
 * Checked state lives in the item views themselves when they implement Checkable, and only the
 * single-choice position is stored here.
 */
package com.velralio.android.railway.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 自定义扁平式列表
 *
 */
public class FlatternListView extends LinearLayout {
    protected BaseAdapter m_adapter;
    ListDataSetObserver m_dataObeserver;

    private ArrayList<View> m_items;

    /**
     * Passed as the parent argument of the AdapterView listeners, since this layout is not an
     * AdapterView; it copies whatever id this view has when init runs.
     */
    ListView m_fakeListView;

    public FlatternListView(Context context) {
        super(context);

        init();
    }

    public FlatternListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public void init() {
        m_items = new ArrayList<View>();
        setOrientation(VERTICAL);

        m_dataObeserver = new ListDataSetObserver(this);

        m_fakeListView = new ListView(getContext());
        m_fakeListView.setId(getId());
    }

    public BaseAdapter getAdapter() {
        return m_adapter;
    }

    /**
     * The old adapter is unregistered first, so a replaced adapter can no longer trigger reset
     * here.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (m_adapter != null) {
            m_adapter.unregisterDataSetObserver(m_dataObeserver);
        }
        m_adapter = adapter;
        m_adapter.registerDataSetObserver(m_dataObeserver);
        reset();
    }

    public void setSelection(int position) {

    }

    AdapterView.OnItemLongClickListener m_onItemLongClickListener;
    AdapterView.OnItemClickListener m_onItemClickListener;
    AdapterView.OnItemSelectedListener m_onItemSelectedListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        m_onItemClickListener = listener;

        checkChildrenListener();
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        m_onItemLongClickListener = listener;

        checkChildrenListener();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        m_onItemSelectedListener = listener;

        checkChildrenListener();
    }

    /**
     * Rebinds every current child, so listeners set before or after the adapter both take effect.
     */
    private void checkChildrenListener() {
        int len = m_items.size();
        for (int i = 0; i < len; i++) {
            checkChildListener(m_items.get(i), i);
        }
    }

    private void checkChildListener(final View child, final int position) {
        if (m_onItemClickListener != null) {
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choice mode is read at click time, so setChoiceMode also applies to views
                    // already bound. Items are only checked on click when an item click listener
                    // is set.
                    if (m_choiceMode == ListView.CHOICE_MODE_SINGLE) {
                        setItemChecked(position, true);
                    } else if (m_choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
                        // In multiple mode the new state is the opposite of the view's current
                        // state, so a click toggles it.
                        if (v instanceof Checkable) {
                            setItemChecked(position, !((Checkable) v).isChecked());
                        }
                    }
                    // The id argument is always 0, not the adapter's item id.
                    m_onItemClickListener.onItemClick(m_fakeListView, child, position, 0);
                }
            });
        }

        if (m_onItemLongClickListener != null) {
            child.setLongClickable(true);
            child.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    m_onItemLongClickListener.onItemLongClick(m_fakeListView, child, position, 0);
                    return true;
                }
            });
        }
    }

    public void reset() {
        if (m_adapter != null) {
            this.removeAllViews();
            m_items.clear();

            final int len = m_adapter.getCount();
            for (int i = 0; i < len; i++) {
                // A null convertView means each item view is freshly created on every rebuild.
                View v = m_adapter.getView(i, null, FlatternListView.this);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp != null) {
                    // Width is forced to fill this layout; a view with no layout params gets
                    // LinearLayout's vertical defaults from addView, which also fill the width.
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    v.setLayoutParams(lp);
                }

                m_items.add(v);

                this.addView(v);
            }
        }

        checkChildrenListener();
    }

    /* Checkable related */
    private int m_choiceMode;
    private int m_checkedItemPosition = -1;

    public void setChoiceMode(int choiceMode) {
        m_choiceMode = choiceMode;
    }

    public int getChoiceMode() {
        return m_choiceMode;
    }

    public int getCheckedItemPosition() {
        // Outside single-choice mode this always returns -1, whatever was stored.
        return m_choiceMode == ListView.CHOICE_MODE_SINGLE ? m_checkedItemPosition : -1;
    }

    public SparseBooleanArray getCheckedItemPositions() {
        SparseBooleanArray checkedPositions = null;
        if (m_choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
            // Holds an entry for every item, true or false, read from the views; items that are
            // not Checkable count as unchecked. The result is null outside multiple mode.
            checkedPositions = new SparseBooleanArray();

            int len = m_items.size();
            for (int i = 0; i < len; i++) {
                boolean isChecked = false;

                View item = m_items.get(i);
                if (item instanceof Checkable) {
                    isChecked = ((Checkable) item).isChecked();
                }

                checkedPositions.append(i, isChecked);
            }
        }
        return checkedPositions;
    }

    public void setItemChecked(int position, boolean value) {
        // position must be within the current item list; items that are not Checkable are ignored.
        View item = m_items.get(position);
        if (item instanceof Checkable) {
            Checkable checker = (Checkable) item;
            if (m_choiceMode == ListView.CHOICE_MODE_SINGLE) {
                if (value) {
                    // For example, in single mode, checking item 1 and then item 3 makes the
                    // second call uncheck item 1 and store 3.
                    if (m_checkedItemPosition != position) {
                        // The stored position survives reset, so it is checked against the current
                        // size before the old item is unchecked.
                        if (m_checkedItemPosition != -1 && m_items.size() > m_checkedItemPosition) {
                            ((Checkable) m_items.get(m_checkedItemPosition)).setChecked(false);
                        }
                        m_checkedItemPosition = position;
                    }
                    checker.setChecked(true);
                } else {
                    checker.setChecked(false);
                    if (m_checkedItemPosition == position) {
                        m_checkedItemPosition = -1;
                    }
                }
            } else if (m_choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
                if (checker.isChecked() != value) {
                    checker.setChecked(value);
                }
            }
        }
    }

    private class ListDataSetObserver extends DataSetObserver {

        private FlatternListView m_list;

        public ListDataSetObserver(FlatternListView list) {
            m_list = list;
        }

        /**
         * Only onChanged is overridden, so notifyDataSetInvalidated causes no rebuild.
         */
        @Override
        public void onChanged() {
            m_list.reset();
        }
    }
}
