/*
 * Three-level picker for province, city and district that reuses one ListView, rebuilding its rows
 * in mData at each step. Province data come as a string from DeliveryAddressModule and are parsed
 * into a provinceList; picking a province loads its cityList, picking a city loads its areaList,
 * and picking a district returns names and ids in the extras DeliveryAddressActivity reads. Two
 * header TextViews show the chosen province and city and, when tapped, go back to that level.
 * mCurrentList records which source list the rows were built from, so rows and level must always
 * change together.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.api.entity.GetDeliveryAddressResponse;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.DeliveryAddressArea;
import com.velralio.android.railway.entity.DeliveryAddressCity;
import com.velralio.android.railway.entity.DeliveryAddressProvince;
import com.velralio.android.railway.module.DeliveryAddressModule;
import com.velralio.android.railway.module.LogModule;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.framework.netmid.response.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 职责：选择省市区地址
 * 
 */
public class DeliveryAddressSelectActivity extends BaseVolleyActivity<IResponse<?>> implements
        AdapterView.OnItemClickListener {

    private TextView tv_delivery_address_province, tv_delivery_address_city;

    private ListView lv_delivery_address;

    /**
     * Replaced by the parsed province list in initData.
     */
    private List<DeliveryAddressProvince> provinces = new ArrayList<DeliveryAddressProvince>();

    /**
     * Refilled in place with clear and addAll when a province or city is picked, so each holds the
     * children of the current selection.
     */
    private List<DeliveryAddressCity> citys = new ArrayList<DeliveryAddressCity>();

    private List<DeliveryAddressArea> areas = new ArrayList<DeliveryAddressArea>();

    private final static int INDEX_PROVINCE = 0;

    private final static int INDEX_CITY = 1;

    private final static int INDEX_AREA = 2;

    /**
     * Stays -1 when no address data was loaded, and onItemClick has no case for it.
     */
    private int mCurrentList = -1;

    /**
     * Ids are stored when a level is picked; the province and city names are later read back from
     * the header TextViews.
     */
    private String mSelectProvinceId = "", mSelectCityId = "";

    /**
     * The adapter keeps this exact list, so every level change clears and refills it in place and
     * then calls notifyDataSetChanged; assigning a new list would leave the ListView showing stale
     * rows.
     */
    private List<HashMap<String, Object>> mData;

    private SimpleAdapter mAdapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.delivery_address_select);
        setHeader(R.string.delivery_address_select);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        tv_delivery_address_province = (TextView) findViewById(R.id.tv_delivery_address_province);
        // Both headers stay hidden until their level has been picked.
        tv_delivery_address_province.setVisibility(View.GONE);
        tv_delivery_address_city = (TextView) findViewById(R.id.tv_delivery_address_city);
        tv_delivery_address_city.setVisibility(View.GONE);
        lv_delivery_address = (ListView) findViewById(R.id.lv_delivery_address);
    }

    private void initListener() {
        tv_delivery_address_province.setOnClickListener(this);
        tv_delivery_address_city.setOnClickListener(this);
        lv_delivery_address.setOnItemClickListener(this);
    }

    private void initData() {
        mData = new ArrayList<HashMap<String, Object>>();
        String data = DeliveryAddressModule.getDeliveryAddress(this);
        // With empty data, the list stays empty and no level is set.
        if (StringUtils.isNotEmpty(data)) {
            GetDeliveryAddressResponse response = DeliveryAddressModule.parseDeliveryAddressData(data);
            provinces = response.provinceList;
            for (int i = 0; i < provinces.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", provinces.get(i).provinceName);
                mData.add(map);
            }
            mCurrentList = INDEX_PROVINCE;
        }

        // Each row map's "name" value is shown in the row's TextView.
        mAdapter = new SimpleAdapter(this, mData, R.layout.delivery_address_select_item, new String[] { "name" },
                new int[] { R.id.tv_delivery_address_name });
        lv_delivery_address.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_delivery_address_province:
            // Going back to provinces hides both headers; citys and areas keep their old contents
            // until the next pick overwrites them.
            tv_delivery_address_province.setVisibility(View.GONE);
            tv_delivery_address_city.setVisibility(View.GONE);
            mData.clear();
            for (int i = 0; i < provinces.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", provinces.get(i).provinceName);
                mData.add(map);
            }
            mCurrentList = INDEX_PROVINCE;
            mAdapter.notifyDataSetChanged();
            break;
        case R.id.tv_delivery_address_city:
            // The city header is visible only after a city was picked; tapping it hides it and
            // lists the current province's cities again while the province header stays.
            tv_delivery_address_city.setVisibility(View.GONE);
            mData.clear();
            for (int i = 0; i < citys.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", citys.get(i).cityName);
                mData.add(map);
            }
            mCurrentList = INDEX_CITY;
            mAdapter.notifyDataSetChanged();
            break;

        default:
            break;
        }
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the source list for the current level because mData was built from it
        // in the same order, e.g. row 2 at the city level is citys.get(2).
        switch (mCurrentList) {
        case INDEX_PROVINCE:
            DeliveryAddressProvince tempProvince = provinces.get(position);
            tv_delivery_address_province.setText(tempProvince.provinceName);
            tv_delivery_address_province.setVisibility(View.VISIBLE);
            citys.clear();
            citys.addAll(tempProvince.cityList);
            mData.clear();
            for (int i = 0; i < citys.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", citys.get(i).cityName);
                mData.add(map);
            }
            mCurrentList = INDEX_CITY;
            // Recorded now because it goes back in the result only at the district step.
            mSelectProvinceId = tempProvince.provinceId;
            mAdapter.notifyDataSetChanged();
            break;
        case INDEX_CITY:
            DeliveryAddressCity tempCity = citys.get(position);
            tv_delivery_address_city.setText(tempCity.cityName);
            tv_delivery_address_city.setVisibility(View.VISIBLE);
            areas.clear();
            areas.addAll(tempCity.areaList);
            mData.clear();
            for (int i = 0; i < areas.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", areas.get(i).areaName);
                mData.add(map);
            }
            mCurrentList = INDEX_AREA;
            mSelectCityId = tempCity.cityId;
            mAdapter.notifyDataSetChanged();
            break;
        case INDEX_AREA:
            LogModule.i(tv_delivery_address_province.getText().toString()
                    + tv_delivery_address_city.getText().toString() + areas.get(position).areaName);

            // The names come from the header texts set when the province and city were picked.
            String selectProvince = tv_delivery_address_province.getText().toString();
            String selectCity = tv_delivery_address_city.getText().toString();
            String selectArea  = areas.get(position).areaName;
            String selectAreaId  = areas.get(position).areaId;

            Intent intent = new Intent();
            intent.putExtra("delivery_address_province", selectProvince);
            intent.putExtra("delivery_address_province_id", mSelectProvinceId);
            intent.putExtra("delivery_address_city", selectCity);
            intent.putExtra("delivery_address_city_id", mSelectCityId);
            intent.putExtra("delivery_address_area", selectArea);
            intent.putExtra("delivery_address_area_id", selectAreaId);

            // The calling screen receives this intent in onActivityResult with request code
            // REQUEST_CODE_TO_SELECT.
            setResult(RESULT_OK, intent);
            finish();
            break;
        }
    }
}
