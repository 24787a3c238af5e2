/*
 * Lets the user pick a school in the province given by the "provinceCode" extra, and returns the
 * chosen School as the "selectSchool" extra with RESULT_OK. onCreate checks the province code and
 * sends the request. onTaskPost parses the reply into schools and the matching schoolNameList that
 * backs the main list. Each edit to the search box runs afterTextChanged and then filterSchools,
 * which rebuilds filterSchool and filterNameList and shows, updates or hides a dropdown popup
 * under the search field. Each name list must stay index-aligned with its School list, because
 * click positions from the adapters are used to look up Schools.
 */
package com.velralio.android.railway.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.entity.RailwaySchoolRes;
import com.velralio.android.railway.entity.School;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

import java.util.ArrayList;
import java.util.List;

public class RailwaySelectSchoolActivity extends BaseVolleyActivity<IResponse<?>> implements TextWatcher {

    private ListView schoolListView;
    private BaseAdapter adapter;
    /**
     * Backs the main ArrayAdapter, so entry i is the Chinese name of schools.get(i); it is filled
     * in place so the adapter keeps seeing the same list.
     */
    private ArrayList<String> schoolNameList = new ArrayList<String>();
    private RailwaySchoolRes schoolRes;
    /**
     * Stays null until a successful reply arrives, which the click handler and filterSchools both
     * check for.
     */
    private List<School> schools;

    private EditText schoolSearch;
    private PopupWindow searchPopWindow;
    private BaseAdapter searchAdapter;
    private ListView searchListView;
    /**
     * Index-aligned with filterNameList; searchAdapter holds filterNameList itself, so both lists
     * are cleared and refilled in place rather than replaced.
     */
    private List<School> filterSchool = new ArrayList<School>();
    private ArrayList<String> filterNameList = new ArrayList<String>();

    private final static int JSONTASK_GET_ALL_SCHOOl = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader("选择学校");
        // With no extras or an empty province code, the user gets a toast and the screen closes
        // without sending any request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String provinceCode = bundle.getString("provinceCode");
            if (TextUtils.isEmpty(provinceCode)) {
                ToastUtils.showToast(this, "请重新选择省份后重试");
                back();
            } else {
                getSchoolsByProvince(provinceCode);
            }
        } else {
            ToastUtils.showToast(this, "请重新选择省份后重试");
            back();
        }

    }

    /**
     * Builds the shared public parameters, marks the call as a GET, and adds the wrapper id and
     * province code; the reply comes back to onTaskPost tagged
     * RailwayHusky.JSONTASK_GET_ALL_SCHOOl.
     */
    private void getSchoolsByProvince(String provinceCode) {
        JSONObject param = JSONInterfaceManager.buildPublicJSONV2(this);
        param.put("isGetRequest", true);
        param.put("wrapperId", "oms0000000");
        param.put("provinceCode", provinceCode);

        RequestOption option = new RequestOption();
        option.setJsonParam(param);
        requestHttp(option, RailwayHusky.JSONTASK_GET_ALL_SCHOOl, StringResponse.class, true);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.railway_select_provice);
        schoolListView = (ListView) findViewById(R.id.railway_provice_list);
        adapter = new ArrayAdapter<String>(this, R.layout.railway_customer_province_item, schoolNameList);
        schoolListView.setAdapter(adapter);
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps before the list has loaded or at a position the School list does
                // not cover.
                if (schools != null && schools.size() > position) {
                    Intent intent = new Intent();
                    intent.putExtra("selectSchool", schools.get(position));
                    setResult(RESULT_OK, intent);
                    back();
                }
            }
        });

        schoolSearch = (EditText) findViewById(R.id.railway_province_search);
        schoolSearch.setHint("请输入学校(中文/首字母)");
        schoolSearch.addTextChangedListener(this);

        // The dropdown content is inflated with no parent and becomes the popup's content view at
        // the popup's creation.
        View view = LayoutInflater.from(this).inflate(R.layout.railway_customer_dropdown_list, null);
        searchListView = (ListView) view.findViewById(R.id.railway_search_dropdown_list);
        // Each row gets its own click listener that calls performItemClick on its parent list with
        // the row's position, so a tap on a row reaches the OnItemClickListener set on
        // searchListView.
        searchAdapter = new ArrayAdapter<String>(this, R.layout.railway_customer_province_item, filterNameList) {
            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdapterView adapterView = (AdapterView) parent;
                        adapterView.performItemClick(v, position, 0);
                    }
                });
                return v;
            }
        };

        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes filterSchool, which filterSchools fills in the same order
                // as the names shown in this list.
                intent.putExtra("selectSchool", filterSchool.get(position));
                setResult(RESULT_OK, intent);
                searchPopWindow.dismiss();
                back();
            }
        });

        // Created non-focusable, so the search EditText keeps focus and the keyboard while the
        // dropdown is open.
        searchPopWindow = new PopupWindow(view, ListPopupWindow.MATCH_PARENT, ListPopupWindow.WRAP_CONTENT, false);
        searchPopWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a touch down, the event is also handed to the list and the popup is set to
                // INPUT_METHOD_NEEDED and refreshed; returning false lets the touch carry on with
                // normal dispatch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    searchListView.onTouchEvent(event);
                    searchPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    searchPopWindow.update();
                }

                return false;
            }
        });
        // A background drawable together with setOutsideTouchable(true) lets a touch outside the
        // popup dismiss it.
        searchPopWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.darker_gray)));
        searchPopWindow.setOutsideTouchable(true);
        searchPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        // A null response is ignored, and unparsable content is only logged, so the list stays as
        // it was.
        if (t == null) {
            return;
        }
        JSONObject result;
        try {
            result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            LogWriter.logException("BaseActivity", "", e);
            return;
        }
        RailwayHusky mRailwayHusky = (RailwayHusky) request.getRequestOption().getHusky();
        switch (mRailwayHusky) {
            case JSONTASK_GET_ALL_SCHOOl:
                // A null body or a reply rejected by Utils.check12306JsonResponse closes the
                // screen; a reply whose entity reports isError shows its message and closes too.
                if (result == null || !Utils.check12306JsonResponse(this, result)) {
                    back();
                } else {
                    schoolRes = JSONObject.toJavaObject(result, RailwaySchoolRes.class);
                    if (schoolRes.isError()) {
                        ToastUtils.showToast(this, schoolRes.getErrorMessage());
                        back();
                    } else {
                        schools = schoolRes.getSchoolList();
                        // Names are added in the same order as schools so that list positions map
                        // straight to School objects.
                        for (School school : schools) {
                            schoolNameList.add(school.getChineseName());
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The keyword is lower-cased so it can match the lower-cased simplePin; clearing the box
        // hides the dropdown.
        if (!TextUtils.isEmpty(s)) {
            String keyWord = s.toString().toLowerCase();
            filterSchools(keyWord);
        } else {
            if (searchPopWindow.isShowing()) {
                searchPopWindow.dismiss();
            }
        }
    }

    private void filterSchools(String keyWord) {

        // Both lists are cleared in place because searchAdapter was built over the filterNameList
        // instance.
        if (filterSchool == null) {
            filterSchool = new ArrayList<School>();
        } else {
            filterSchool.clear();
        }

        if (filterNameList == null) {
            filterNameList = new ArrayList<String>();
        } else {
            filterNameList.clear();
        }

        if (schools != null) {
            String chineseName;
            String simplePin;

            for (School school : schools) {
                chineseName = school.getChineseName();
                simplePin = school.getSimplePin();

                // A school matches when its Chinese name starts with the keyword as typed, or its
                // simplePin, lower-cased, starts with it; for example, typing "BJ" becomes "bj"
                // and matches a simplePin of "BJDX".
                if ((!TextUtils.isEmpty(chineseName) && chineseName.startsWith(keyWord))
                        || (!TextUtils.isEmpty(simplePin) && simplePin.toLowerCase().startsWith(keyWord))) {
                    filterSchool.add(school);
                    filterNameList.add(school.getChineseName());
                }

                // This check runs inside the loop after each school, so the popup is shown,
                // updated or dismissed against the matches collected so far.
                if (filterNameList.size() > 0) {
                    searchAdapter.notifyDataSetChanged();
                    if (searchPopWindow != null && searchPopWindow.isShowing()) {
                        searchPopWindow.update();
                    } else {
                        // Anchors the dropdown under the search field, shifted 2 pixels down and
                        // not shifted sideways.
                        searchPopWindow.showAsDropDown(schoolSearch, 0, 2);
                    }
                } else {
                    if (searchPopWindow != null && searchPopWindow.isShowing()) {
                        searchPopWindow.dismiss();
                    }
                }
            }
        }
    }
}
