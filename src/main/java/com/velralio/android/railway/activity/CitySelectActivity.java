/*
 * Shows a searchable list of railway stations: loadCities reads the saved station rows into
 * allCities, initContentView puts a header of hot-city entries above the list and attaches the
 * adapter and side bar, and typing in the search box refilters the adapter through
 * afterTextChanged. A tap on a hot city or on a station row goes to selectCity, which returns the
 * station name as the activity result. initContentView must fill allCities before it builds the
 * adapter, because the adapter is handed that group.
 */
package com.velralio.android.railway.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.CustomCitySelectAdapter;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.SideBar;
import com.velralio.android.railway.entity.CityInfo;
import com.velralio.android.railway.module.CityDataModule;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.infrastructure.entity.Group;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车站选择：列出 CityDataModule 保存的车站（按拼音首字母分组，热门城市在表头），
 * 选中的车站以 "city_name" 随 RESULT_OK 返回。标题取 "title" 传入的字符串资源。
 */
public class CitySelectActivity extends BaseVolleyActivity<IResponse<?>> implements TextWatcher {
    /**
     * Full unfiltered list, filled once by loadCities; searching never changes it, so every
     * keystroke filters from the complete set.
     */
    private Group<CityInfo> allCities = new Group<CityInfo>();
    private CustomCitySelectAdapter adapter;
    private ListView cityList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is the default when no title extra is given, and then the header text is left as it
        // is.
        int title = getIntent().getIntExtra("title", 0);
        if (title != 0) {
            setHeader(title);
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.city_select);
        loadCities();
        cityList = (ListView) findViewById(R.id.city_select_list);
        // The hot-city header is added before setAdapter, which older ListView versions require;
        // its entries carry their own click listeners.
        LinearLayout hotHeader = new LinearLayout(this);
        hotHeader.setOrientation(LinearLayout.VERTICAL);
        TextView hotTitle = new TextView(this);
        hotTitle.setText(R.string.railway_hot_city);
        hotHeader.addView(hotTitle);
        for (final String hotCity : getResources().getStringArray(R.array.railway_hot_city_array)) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.city_select_item, hotHeader, false);
            item.setText(hotCity);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCity(hotCity);
                }
            });
            hotHeader.addView(item);
        }
        cityList.addHeaderView(hotHeader);
        SideBar sideBar = (SideBar) findViewById(R.id.sidebar_city_select);
        adapter = new CustomCitySelectAdapter(allCities, sideBar, this);
        // Here the count is 1, for the single hot-city header that comes before the station rows.
        adapter.setmHeaderViewCount(cityList.getHeaderViewsCount());
        sideBar.setListView(cityList, adapter);
        cityList.setAdapter(adapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition already accounts for the header, and the header row gives
                // null, which the instanceof test skips.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof CityInfo) {
                    selectCity(((CityInfo) item).getStationName());
                }
            }
        });
        ((EditText) findViewById(R.id.city_select_key)).addTextChangedListener(this);
    }

    /**
     * 读取 CityDataModule 保存的列表：[首字母 -> 行, 首字母顺序, 表头位置]，
     * 每行为 "车站',,'全拼',,'简拼',,'城市"。
     */
    private void loadCities() {
        try {
            ArrayList data = new CityDataModule(this).getRailwayCitiesData();
            HashMap<String, ArrayList<String>> cityMap = (HashMap<String, ArrayList<String>>) data.get(0);
            for (String letter : (ArrayList<String>) data.get(1)) {
                for (String line : cityMap.get(letter)) {
                    // Example: a row "X',,'xyz',,'x',,'Y" gives station X, full spelling xyz,
                    // short spelling x and city Y; a row with fewer than four fields throws and
                    // ends the loop.
                    String[] fields = line.split("',,'");
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setStationName(fields[0]);
                    cityInfo.setFullLetter(fields[1]);
                    cityInfo.setSimpleLetter(fields[2]);
                    cityInfo.setCityName(fields[3]);
                    allCities.add(cityInfo);
                }
            }
        } catch (Exception e) {
            // On any failure the rows read so far stay in allCities and the rest are dropped, so
            // the list may be partial or empty.
            LogWriter.logException(TAG, "", e);
        }
    }

    private void selectCity(String name) {
        Intent intent = new Intent();
        intent.putExtra("city_name", name);
        setResult(Activity.RESULT_OK, intent);
        back();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed and lowercased; an empty key matches every station because startsWith("") is
        // true, so clearing the box restores the full list.
        String key = s.toString().trim().toLowerCase();
        Group<CityInfo> shown = new Group<CityInfo>();
        for (CityInfo cityInfo : allCities) {
            if (cityInfo.getStationName().startsWith(key) || cityInfo.getFullLetter().startsWith(key)
                    || cityInfo.getSimpleLetter().startsWith(key)) {
                shown.add(cityInfo);
            }
        }
        // The adapter gets a new group each time, which leaves allCities intact.
        adapter.setCityInfos(shown);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }
}
