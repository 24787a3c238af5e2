/*
 * Binds a grouped city list to rows that each hold a city name and an optional section header, and
 * maps side-bar index labels back to list positions. getView decides whether a row shows a header
 * by comparing its city's simple letter with the previous row's, so rows need to be sorted by that
 * letter for a header to appear once per group. getPositionForSection answers the side bar through
 * LetterSelectedListener. It shifts city indices by mHeaderViewCount, which the host sets to the
 * number of header rows placed above the cities.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.widget.SideBar;
import com.velralio.android.railway.entity.CityInfo;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.infrastructure.entity.Group;
import com.velralio.infrastructure.ui.LetterSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表自定义adpater
 */
public class CustomCitySelectAdapter extends BaseAdapter implements LetterSelectedListener {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    private static final int ITEM = 0;
    private static final int SEPARATOR = 1;
    private LayoutInflater mInflater;
    private Group<CityInfo> cityInfos;
    private Context context;
    /**
     * Number of list rows shown above the first city. Every city position returned to the side bar
     * is shifted by it, and when there are at least two such rows the hot-city label maps to the
     * last of them.
     */
    private int mHeaderViewCount = 0;

    /**
     * 裝配器构造函数
     * @param itemList  集合
     * @param sidebar   侧譬栏
     * @param context   上下文
     */
    public CustomCitySelectAdapter(Group<CityInfo> itemList, SideBar sidebar, Context context) {
        // A null list is replaced by an empty group, so getCount and getItem work on an empty
        // adapter.
        if (itemList == null) {
            itemList = new Group<CityInfo>();
        }
        this.cityInfos = itemList;
        this.context = context;
        List<String> catalogs = new ArrayList<String>();
        // Builds distinct section labels in list order. The two literal group names "热门" and
        // "常用城市" are kept whole, and any other non-empty letter is cut to its uppercase first
        // character. The duplicate check compares the raw letter string, so "bj" and "bd" each add
        // "B".
        for (CityInfo entity : itemList) {
            String groupLetter = entity.getSimpleLetter();
            if (groupLetter != null && !catalogs.contains(groupLetter)) {
                if ("热门".equals(groupLetter) || "常用城市".equals(groupLetter)) {
                    catalogs.add(groupLetter);
                } else if (groupLetter.length() > 0) {
                    catalogs.add(groupLetter.substring(0, 1).toUpperCase());
                }
            }
        }
        String[] right = new String[catalogs.size()];

        catalogs.toArray(right);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Group<CityInfo> getCityInfos() {
        return cityInfos;
    }

    /**
     * Neither the constructor's empty-group fallback nor notifyDataSetChanged is applied here, so
     * the caller must pass a non-null group and refresh the list itself.
     */
    public void setCityInfos(Group<CityInfo> cityInfos) {
        this.cityInfos = cityInfos;
    }

    /**
     * 刷新列表，传入的项不会被添加
     */
    public void addItem(final String newItem) {
        notifyDataSetChanged();
    }

    /**
     * Every row reports TYPE_ITEM. The separator lives inside the single item layout and is shown
     * or hidden per row rather than using its own view type.
     */
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return cityInfos.size();
    }

    @Override
    public CityInfo getItem(int position) {
        return cityInfos.get(position);
    }

    /**
     * get row id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On a new row the holder caches both text views as the row's tag, so reused rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.groupon_citysele_autotext_item_together, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.textSeparator = (TextView) convertView.findViewById(R.id.textSeparator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CityInfo cityInfo = cityInfos.get(position);
        String currentStr = cityInfo.getStationName();
        holder.text.setText(currentStr);

        // The first row always shows a header: a literal group name as it is, otherwise the
        // uppercase first letter, e.g. "shanghai" gives "S".
        if (position == 0) {
            holder.textSeparator.setVisibility(View.VISIBLE);
            if ("热门".equals(cityInfo.getSimpleLetter()) || "常用城市".equals(cityInfo.getSimpleLetter())) {
                holder.textSeparator.setText(cityInfo.getSimpleLetter());
            } else if (cityInfo.getSimpleLetter().length() > 0) {
                holder.textSeparator.setText(cityInfo.getSimpleLetter().substring(0, 1).toUpperCase());
            }
        } else {
            // A later row shows a header only when both letters are at least two characters long
            // and their raw first characters differ from the previous row's. For example,
            // "beijing" after "anshan" shows "B", but "b" after "a" stays hidden.
            String lastCatalog = getItem(position - 1).getSimpleLetter();
            if (StringUtils.isNotEmpty(lastCatalog) &&
                    StringUtils.isNotEmpty(cityInfo.getSimpleLetter())) {
                if (cityInfo.getSimpleLetter().length() < 2 || lastCatalog.length() < 2
                        || cityInfo.getSimpleLetter().substring(0, 1).
                        equals(lastCatalog.substring(0, 1))) {
                    holder.textSeparator.setVisibility(View.GONE);
                } else {
                    holder.textSeparator.setVisibility(View.VISIBLE);
                    holder.textSeparator.setText(cityInfo.getSimpleLetter().substring(0, 1).toUpperCase());
                }
            }
        }
        return convertView;
    }

    /**
     * 封转已定义行成员
     */
    static class ViewHolder {
        /**
         * 城市item标题
         */
        public TextView text;
        /**
         * 城市item分割标题
         */
        public TextView textSeparator;
        /**
         * 城市标签view
         */
        public TextView textView;
    }


    @Override
    /**
     * 根据索引获取当前列表的位置
     */
    public int getPositionForSection(final String s) {
        // Returns -1 when the label matches nothing. s must be non-null because it is the receiver
        // of every equals call.
        int ret = -1;
        // The fixed labels map straight to header rows: last-searched to row 1 and location to row
        // 0.
        if (s.equals(this.context.getString(R.string.railway_last_search_city))) {
            ret = 1;
        } else if (s.equals(this.context.getString(R.string.railway_location_city))) {
            ret = 0;
        } else if (s.equals(this.context.getString(R.string.railway_hot_city))) {
            // Hot cities go to the last header row, e.g. 4 headers give 3. With one header or
            // none, the fixed row 2 is used.
            if (mHeaderViewCount > 1) {
                ret = mHeaderViewCount - 1;
            } else {
                ret = 2;
            }
        } else {
            // Otherwise the method finds the first city whose simple letter, after uppercasing,
            // starts with s, and adds the header count. With 3 headers and the first "C" city at
            // index 5, the result is 8.
            for (int i = 0; i < cityInfos.size(); i++) {
                String sortStr = cityInfos.get(i).getSimpleLetter();
                if (sortStr != null) {
                    if (sortStr.length() < 1) {
                        continue;
                    }
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (String.valueOf(firstChar).equals(s)) {
                        ret = i + mHeaderViewCount;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Must be set before the side bar is used, since every city position and the hot-city row
     * depend on it.
     */
    public void setmHeaderViewCount(int mHeaderViewCount) {
        this.mHeaderViewCount = mHeaderViewCount;
    }
}
