/*
 * Builds a tabbed seat-choice screen. setInitExtraParams stores the options and calls initData,
 * which turns each numeric mode code into a per-mode item controller and then calls initUi. initUi
 * inflates one tab per item into the nav row and gives the same list to a ViewPager. Tabs and
 * pages stay in step through the shared selected index: a tab click or a page swipe sets it and
 * calls refreshUi, which restyles the tabs and moves the pager when they differ. validate and
 * getSelectedView read the item at selected, and setView must run before setInitExtraParams
 * because initUi uses the views it looks up.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.RailwaySelectChooseSeatContentViewPagerAdapter;
import com.velralio.android.railway.adapter.RailwaySelectChooseSeatTitleAdapter;
import com.velralio.android.railway.ui.seat.BaseChooseSeatItemControler;
import com.velralio.android.railway.ui.seat.ContinueCSItemControler;
import com.velralio.android.railway.ui.seat.GaoCSItemControler;
import com.velralio.android.railway.ui.seat.SendTicketCSItemControler;
import com.velralio.android.railway.ui.seat.SleeperLowerCSItemControler;
import com.velralio.android.railway.ui.seat.SleeperUpperCSItemControler;
import com.velralio.android.railway.ui.seat.WindowCSItemControler;
import com.velralio.android.railway.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RailwaySelectChooseSeatChooseSeatController extends BaseUiController {
    RailwaySelectChooseSeatTitleAdapter mTitleAdapter;
    RailwaySelectChooseSeatContentViewPagerAdapter vpAdapter;
    /**
     * Item controllers in tab order. The title adapter and the pager adapter get this same list,
     * so tab i in the nav row matches page i. initData clears and refills it.
     */
    public ArrayList<BaseChooseSeatItemControler> mSupportUiList = new ArrayList<BaseChooseSeatItemControler>();
    LinearLayout choose_seat_nav_container;
    ViewPager choose_seat_content_container;
    /**
     * Mode codes held as decimal strings. initData parses each with Integer.parseInt, so a
     * non-numeric entry throws NumberFormatException.
     */
    List<String> surpportChooseMode;
    /**
     * Mode code that should open preselected. initData sets selected to the index of the code
     * equal to it.
     */
    int supportType;
    /** 乘客人数 customerSize */
    int customerSize;
    /** 选中几张票 curNum */
    int curNum;
    /** 坐席类型 */
    int trainSeatTypeCode;
    boolean acceptOther;
    String seats;
    /**
     * Index of the active tab and page, shared by the tabs, the pager, validate and
     * getSelectedView. It starts at 0 and keeps its previous value when no code matches
     * supportType.
     */
    int selected = 0;

    public RailwaySelectChooseSeatChooseSeatController(Activity act) {
        super(act);
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);
        choose_seat_nav_container = (LinearLayout)act.findViewById(R.id.choose_seat_nav_container);
        choose_seat_content_container = (ViewPager)act.findViewById(R.id.choose_seat_content_container);
    }

    /**
     * Each tab is a quarter of the screen width and 43dp high. For example, on a 1080px-wide
     * screen every tab is 270px wide whatever the number of modes.
     */
    public void initUi() {
        mTitleAdapter = new RailwaySelectChooseSeatTitleAdapter(act);
        mTitleAdapter.setItems(mSupportUiList);
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;

        // Clearing first means a repeated initData call replaces the tabs instead of appending a
        // second set.
        choose_seat_nav_container.removeAllViews();
        for (int i = 0; i < mTitleAdapter.getCount(); i++) {
            View v = mTitleAdapter.getView(i, null, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mScreenWidth / 4, Utils.dip2px(act, 43));
            // The recommend badge shows only on the tab whose name equals the send-ticket string,
            // which is the tab built for code 1.
            if(mSupportUiList.get(i).modeName.equals(act.getString(R.string.select_choose_seat_tab_send_ticket)))
                v.findViewById(R.id.recommend).setVisibility(View.VISIBLE);
            else
                v.findViewById(R.id.recommend).setVisibility(View.GONE);
            if (i == selected) {
                v.setBackgroundResource(R.drawable.select_seat_tab_bg_selected_true);
                ((TextView) v.findViewById(R.id.title)).setTextColor(act.getResources().getColor(R.color.home_hotel_def));
            } else {
                v.setBackgroundResource(R.drawable.select_seat_tab_bg_selected_false);
                ((TextView) v.findViewById(R.id.title)).setTextColor(act.getResources().getColor(R.color.common_light_black));
            }
            choose_seat_nav_container.addView(v, lp);

            // A copy of i is captured because the anonymous listener needs an effectively final
            // value; a click then selects that tab and restyles everything.
            final int position = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = position;
                    refreshUi();
                }
            });
        }

        vpAdapter = new RailwaySelectChooseSeatContentViewPagerAdapter(act);
        vpAdapter.setData(mSupportUiList);
        choose_seat_content_container.setAdapter(vpAdapter);
        // Starts the pager on the preselected index so the first page agrees with the highlighted
        // tab.
        choose_seat_content_container.setCurrentItem(selected);
        choose_seat_content_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes write the same selected index, so the tab highlight follows the pager.
                selected = position;
                refreshUi();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Restyles every tab against selected. The selected tab gets the "true" background and
     * home_hotel_def text, and the rest get the "false" background and common_light_black.
     */
    public void refreshUi() {
        for (int i = 0; i < choose_seat_nav_container.getChildCount(); i++) {
            View v = choose_seat_nav_container.getChildAt(i);
            if (i == selected) {
                v.setBackgroundResource(R.drawable.select_seat_tab_bg_selected_true);
                ((TextView) v.findViewById(R.id.title)).setTextColor(act.getResources().getColor(R.color.home_hotel_def));
            } else {
                v.setBackgroundResource(R.drawable.select_seat_tab_bg_selected_false);
                ((TextView) v.findViewById(R.id.title)).setTextColor(act.getResources().getColor(R.color.common_light_black));
            }
        }

        // When refreshUi was reached from a swipe, the pager already shows that page and this step
        // is skipped. After a tab click, this step moves the pager.
        if (choose_seat_content_container.getCurrentItem() != selected) {
            choose_seat_content_container.setCurrentItem(selected);
        }
    }

    /**
     * Stores every option and builds at once through initData. It must come after setView, because
     * initData ends in initUi, which uses the bound views.
     */
    public void setInitExtraParams(List<String> surpportChooseMode, int supportType,int customerSize,int curNum, int trainSeatTypeCode, String seats, boolean acceptOther) {
        this.surpportChooseMode = surpportChooseMode;
        this.supportType = supportType;
        this.customerSize = customerSize;
        this.curNum = curNum;
        this.trainSeatTypeCode = trainSeatTypeCode;
        this.seats = seats;
        this.acceptOther = acceptOther;
        initData();
    }
    /**
     * Does nothing when surpportChooseMode is null, which leaves the old list and tabs as they
     * were.
     */
    public void initData() {
        if (surpportChooseMode != null) {
            mSupportUiList.clear();
            for (int i = 0;i<surpportChooseMode.size();i++) {
                String StrCode = surpportChooseMode.get(i);
                // This local shadows the field. The preselection test and the curNum choice
                // compare it with this.supportType.
                int supportType = Integer.parseInt(StrCode);
                if(this.supportType == supportType)
                    selected = i;
                // Codes 1 to 6 map to the send-ticket, gao, lower-sleeper, upper-sleeper, window
                // and continue item controllers. Any other code adds no item.
                switch (supportType) {
                case 1:
                    SendTicketCSItemControler sendControler = new SendTicketCSItemControler(act, supportType,
                            act.getString(R.string.select_choose_seat_tab_send_ticket));
                    // The send-ticket item gets no setData call; only its tab position is set.
                    sendControler.position = i;
                    mSupportUiList.add(sendControler);
                    break;
                case 2:
                    GaoCSItemControler gaoControler = new GaoCSItemControler(act, supportType,
                            act.getString(R.string.select_choose_seat_tab_gao));
                    // Unlike the count-based modes, the gao item receives the seat type code, the
                    // seats string and acceptOther.
                    gaoControler.setData(customerSize, trainSeatTypeCode,seats,acceptOther);
                    gaoControler.position = i;
                    mSupportUiList.add(gaoControler);
                    break;
                case 3:
                    SleeperLowerCSItemControler sleeperlowerControler = new SleeperLowerCSItemControler(act, supportType,
                            act.getString(R.string.select_choose_seat_tab_lower));
                    // Only the preselected mode starts with curNum, and every other mode starts at
                    // 1. For example, with supportType 3 and curNum 2, the lower-sleeper item gets
                    // 2 and a window item gets 1.
                    sleeperlowerControler.setData(customerSize,(this.supportType == supportType)?curNum:1,acceptOther);
                    sleeperlowerControler.position = i;
                    mSupportUiList.add(sleeperlowerControler);
                    break;
                case 4:
                    SleeperUpperCSItemControler sleeperUpperControler = new SleeperUpperCSItemControler(act, supportType,
                            act.getString(R.string.select_choose_seat_tab_upper));
                    sleeperUpperControler.setData(customerSize,(this.supportType == supportType)?curNum:1,acceptOther);
                    sleeperUpperControler.position = i;
                    mSupportUiList.add(sleeperUpperControler);
                    break;
                case 5:
                    WindowCSItemControler winControler = new WindowCSItemControler(act, supportType,
                            act.getString(R.string.select_choose_seat_tab_window));
                    winControler.setData(customerSize,(this.supportType == supportType)?curNum:1,acceptOther);
                    winControler.position = i;
                    mSupportUiList.add(winControler);
                    break;
                case 6:
                    ContinueCSItemControler conControler = new ContinueCSItemControler(act, supportType,
                            act.getString(R.string.select_choose_seat_tab_continus));
                    conControler.setData(customerSize,(this.supportType == supportType)?curNum:1,acceptOther);
                    conControler.position = i;
                    mSupportUiList.add(conControler);
                    break;
                default:
                    break;
                }
            }
           
            // The tabs and pages are rebuilt only after the list is complete, so both adapters see
            // every item.
            initUi();
        }
    }

    /**
     * 校验本界面选择的要求是否符合
     */
    public boolean validate() {
        // An empty list returns false before any index is read.
        if(mSupportUiList == null || mSupportUiList.size()==0) { //Controler还没有初始化
            return false;
        }
        
        // Only the item on the current tab is checked; choices left on other tabs do not count.
        BaseChooseSeatItemControler controler = mSupportUiList.get(selected);
        return controler.validate();
    }

    /**
     * There is no empty check here, so calling this before initData has added items throws
     * IndexOutOfBoundsException.
     */
    public BaseChooseSeatItemControler getSelectedView() {
        return mSupportUiList.get(selected);
    }
}
