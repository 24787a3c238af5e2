/*
 * Drives the order-form row for a train red-packet discount (BonusJson) by rendering one of
 * several display states from a shared BigTrainRedHolder. setView binds the row and creates the
 * holder, so it must run before setData. setData stores the ticket context and renders; when the
 * row is usable but no bonus list is cached, or a refresh is forced, it fetches the list through
 * getBounce. A packet picked on RailwayBigTrainRedPaperActivity comes back through
 * onActivityResult, which writes the choice into the holder and re-renders. isCanRedUse,
 * getCurRedPrice and getIncomeDiscountId expose the choice only while the holder says the row is
 * visible, usable and priced above zero.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.activity.RailwayBigTrainRedPaperActivity;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.BonusJson;
import com.velralio.android.railway.api.entity.BonusListJson;
import com.velralio.android.railway.api.entity.BonusListRequestOption;
import com.velralio.android.railway.api.omsTrainApi;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.module.RailwayModeSwitchModule;
import com.velralio.android.railway.utils.JSONConstants;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.myelong.usermanager.User;

public class RailwayOrderFillinBigTrainRedController extends BaseUiController {
    private TextView railway_order_fillin_big_train_red_value;
    private ImageView railway_order_fillin_big_train_red_arrow;
    LinearLayout railway_order_fillin_big_train_red_controler;
    private TextView railway_order_fillin_big_train_red_price_value;
    private TextView railway_order_fillin_big_train_red_field;

    /**
     * Last BonusJson returned from the picker; it is null until a result arrives, and null again
     * when the picker returns without one.
     */
    private BonusJson item=null;
    /**
     * Cached bonus list from the last getBounce response; while it is null, setData fetches again
     * even without a forced refresh.
     */
    BonusListJson curBonusList;
    /**
     * Mutable display state that setRedText, getBounce's callback and onActivityResult all read
     * and write; it is created in setView.
     */
    BigTrainRedHolder curHolder;
    private double ticketPrice;
    private String lowRedPrice;
    private boolean isTicketCanUseRedForSurpassLowRedPrice;
    private String mode;
    private String ticketType;

    public RailwayOrderFillinBigTrainRedController(Activity act) {
        super(act);
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);
        railway_order_fillin_big_train_red_controler=(LinearLayout) act.findViewById(R.id.railway_order_fillin_big_train_red_controler);
        railway_order_fillin_big_train_red_field=(TextView) act.findViewById(R.id.railway_order_fillin_big_train_red_field);
        railway_order_fillin_big_train_red_value=(TextView) act.findViewById(R.id.railway_order_fillin_big_train_red_value);
        railway_order_fillin_big_train_red_price_value=(TextView) act.findViewById(R.id.railway_order_fillin_big_train_red_price_value);
        railway_order_fillin_big_train_red_arrow=(ImageView) act.findViewById(R.id.railway_order_fillin_big_train_red_arrow);
        curHolder=new BigTrainRedHolder();
    }

    /**
     * Every call renders from the new values before deciding on a fetch, so the visibility and
     * usability flags tested below reflect the latest mode, ticket type and price threshold.
     * lowRedPrice is used only as text, in the message for tickets that cannot use a packet.
     */
    public void setData(String mode,String ticketType,double ticketPrice,String lowRedPrice,boolean isTicketCanUseRedForSurpassLowRedPrice,boolean isForceRefreshBounce){
        this.mode = mode;
        this.ticketType = ticketType;
        this.isTicketCanUseRedForSurpassLowRedPrice=isTicketCanUseRedForSurpassLowRedPrice;
        this.ticketPrice = ticketPrice;
        this.lowRedPrice = lowRedPrice;
        setRedText();
        refreshBigRedPrice(curHolder);

        if (curHolder.isVisble && curHolder.isCanUseRed && (isForceRefreshBounce || curBonusList==null)){//有大红没拿到 || 强制刷新
            getBounce();
        }
    }

    /**
     * Requests the user's bonus list asynchronously; the row keeps its current state until
     * onTaskPost handles the response.
     */
    private void getBounce(){
        omsTrainApi api=new omsTrainApi();
        api.getBonusList(act,true,new AbstractApiCallback<BonusListRequestOption,BonusListJson>(){
            @Override
            public void onTaskPost(ElongRequest request, BonusListRequestOption requestOption, BonusListJson object) {
                curBonusList=object;
                boolean isHasRed=false;
                // A packet counts as remaining only if effectiveStatus is 0 and singleAmount is
                // above 0; a null response or null list leaves isHasRed false.
                if (curBonusList != null && curBonusList.list != null) {
                    for (BonusJson item : curBonusList.list) {
                        if (item != null && item.effectiveStatus == 0 && item.singleAmount > 0) {//可用未使用，且有可用金额（>0）
                            isHasRed = true;
                            curHolder.isHasRedRemain = true;
                            break;
                        }
                    }
                }
                // Writes the result in both outcomes, so a list with no usable entry turns a
                // previously true flag false, and the next render hides the row.
                curHolder.isHasRedRemain = isHasRed;
                setRedText();
                refreshBigRedPrice(curHolder);
            }
        });
    }

    /**
     * Takes the first matching state in this order: not logged in, no packet remaining, only
     * select-seat mode on, ticket below the threshold, user chose not to use a packet, no packet
     * chosen yet, packet chosen. Only the last three make the row clickable and set isCanUseRed
     * true. For example, with a login, a remaining packet, an eligible ticket and curRedPrice 10,
     * the final branch shows 10 through railway_price_pattern.
     */
    private void setRedText(){
        RailwayModeSwitchModule railwayModeSwitchModule = new RailwayModeSwitchModule(act, ticketType, mode);
        if (OperatedModule.isTrainBonusSwitchOn(act) && !railwayModeSwitchModule.isOnlyHasLeiFengOn()){//总开关开 && 不只雷锋开
            if(!User.getInstance().isLogin()){
                railway_order_fillin_big_train_red_controler.setVisibility(View.VISIBLE);
                railway_order_fillin_big_train_red_value.setText(R.string.big_train_red_paper_value_no_login);
                railway_order_fillin_big_train_red_price_value.setText("");
                railway_order_fillin_big_train_red_arrow.setVisibility(View.GONE);
                railway_order_fillin_big_train_red_controler.setOnClickListener(null);
                curHolder.isVisble=true;
                curHolder.isCanUseRed=false;
            }else if(curHolder.isHasRedRemain == false){
                railway_order_fillin_big_train_red_controler.setVisibility(View.GONE);
                railway_order_fillin_big_train_red_value.setText(R.string.big_train_red_paper_value_no_red);
                railway_order_fillin_big_train_red_price_value.setText("");
                railway_order_fillin_big_train_red_arrow.setVisibility(View.GONE);
                railway_order_fillin_big_train_red_controler.setOnClickListener(null);
                curHolder.isVisble=false;
                curHolder.isCanUseRed=false;
            }else if(railwayModeSwitchModule.isOnlyHasSelectSeatModeOn()){
            	railway_order_fillin_big_train_red_controler.setVisibility(View.GONE);
            	railway_order_fillin_big_train_red_value.setText(R.string.big_train_red_paper_value_choose_seat_mode);
                railway_order_fillin_big_train_red_price_value.setText("");
                railway_order_fillin_big_train_red_arrow.setVisibility(View.GONE);
                railway_order_fillin_big_train_red_controler.setOnClickListener(null);
                curHolder.isVisble=false;
                curHolder.isCanUseRed=false;
        	}else if (!isTicketCanUseRedForSurpassLowRedPrice){
                railway_order_fillin_big_train_red_controler.setVisibility(View.VISIBLE);
                railway_order_fillin_big_train_red_value.setText(act.getString(R.string.big_train_red_paper_value_30,lowRedPrice));
                railway_order_fillin_big_train_red_price_value.setText("");
                railway_order_fillin_big_train_red_arrow.setVisibility(View.GONE);
                railway_order_fillin_big_train_red_controler.setOnClickListener(null);
                curHolder.isVisble=true;
                curHolder.isCanUseRed=false;
            }else if (curHolder.isSelectNotUseRed){
                railway_order_fillin_big_train_red_controler.setVisibility(View.VISIBLE);
                railway_order_fillin_big_train_red_value.setText(R.string.big_train_red_paper_not_use_value_hint);
                railway_order_fillin_big_train_red_price_value.setText("");
                railway_order_fillin_big_train_red_arrow.setVisibility(View.VISIBLE);
                railway_order_fillin_big_train_red_controler.setOnClickListener(this);
                curHolder.isVisble=true;
                curHolder.isCanUseRed=true;
            }else if(curHolder.curRedPrice <= 0) {
                railway_order_fillin_big_train_red_controler.setVisibility(View.VISIBLE);
                railway_order_fillin_big_train_red_value.setText(R.string.big_train_red_paper_value_hint);
                railway_order_fillin_big_train_red_price_value.setText("");
                railway_order_fillin_big_train_red_arrow.setVisibility(View.VISIBLE);
                railway_order_fillin_big_train_red_controler.setOnClickListener(this);
                curHolder.isVisble = true;
                curHolder.isCanUseRed = true;
            } else {
                railway_order_fillin_big_train_red_controler.setVisibility(View.VISIBLE);
                railway_order_fillin_big_train_red_value.setText("");
                railway_order_fillin_big_train_red_price_value.setText(String.format(act.getString(R.string.railway_price_pattern),String.valueOf(curHolder.curRedPrice)));
                railway_order_fillin_big_train_red_arrow.setVisibility(View.VISIBLE);
                railway_order_fillin_big_train_red_controler.setOnClickListener(this);
                curHolder.isVisble=true;
                curHolder.isCanUseRed=true;
            }

        }else{
            // Here only visibility is cleared and isCanUseRed keeps its old value, but isVisble
            // false is enough for isCanRedUse to return false.
            railway_order_fillin_big_train_red_controler.setVisibility(View.GONE);
            curHolder.isVisble=false;
        }
    }

    /**
     * All three conditions must hold. For instance, the not-use state sets curRedPrice to 0, so it
     * yields false even though the row stays clickable.
     */
    public boolean isCanRedUse(){
        return curHolder.isVisble && curHolder.isCanUseRed && curHolder.curRedPrice>0;
    }

    /**
     * A hidden or unpriced row contributes 0 rather than a stale curRedPrice.
     */
    public int getCurRedPrice(){
        return isCanRedUse()?curHolder.curRedPrice:0;
    }

    /**
     * Uses the same gate as getCurRedPrice and returns null instead of the stored id when no
     * usable packet is chosen.
     */
    public String getIncomeDiscountId(){
        return isCanRedUse()?curHolder.id:null;

    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.railway_order_fillin_big_train_red_controler:
                onGotoRedPaperPageClick();
                break;
        }
    }
    private void onGotoRedPaperPageClick(){
        Intent intent=new Intent(act, RailwayBigTrainRedPaperActivity.class);
        // The hosting activity must forward the result to onActivityResult here.
        act.startActivityForResult(intent,JSONConstants.REQUESTCODE_BIGTRAINRED);
    }

    /**
     * requestCode and resultCode are not checked, so any non-null Intent is treated as a picker
     * result; a null Intent leaves the state untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            item = (BonusJson) data.getSerializableExtra("BonusJson");
            // A BonusJson extra selects that packet: its singleAmount becomes curRedPrice, and its
            // incomeDiscountId becomes the id returned by getIncomeDiscountId.
            if (item!=null){
                curHolder.isVisble=true;
                curHolder.isCanUseRed=true;
                curHolder.isHasRedRemain = true;
                curHolder.curRedPrice=item.singleAmount;
                curHolder.id = item.incomeDiscountId;
                curHolder.isSelectNotUseRed = false;
            } else {
                curHolder.isVisble=true;//恢复可见
                curHolder.isCanUseRed=true;//恢复可使用
                curHolder.isHasRedRemain = true;//恢复还剩余
                curHolder.curRedPrice=0;
                curHolder.id = null;
                curHolder.isSelectNotUseRed = true;//恢复不选择
            }
            refreshBigRedPrice(curHolder);
        }
    }

    /**
     * Ignores its argument and re-renders from curHolder through setRedText.
     */
    public void refreshBigRedPrice(BigTrainRedHolder _curHolder){
        setRedText();//TODO 以后重构 别这样
    }


    /**
     * Flags start visible, usable and with a packet remaining, and curRedPrice starts at 0, so
     * before any fetch a logged-in user with an eligible ticket sees the choose-packet hint.
     */
    public static class BigTrainRedHolder{
        public int curRedPrice;
        public boolean isVisble=true;
        public boolean isCanUseRed=true;
        public boolean isHasRedRemain=true;
        public boolean isSelectNotUseRed=false;
        public String id;
    }
}
