/*
 * Controls a ticket insurance row with a checkbox on an order fill-in screen. updateItem decides
 * whether the row shows, based on the insurance price and the supported seat-choice modes, and
 * unchecks the box whenever it hides the row, so a hidden row can't stay selected.
 * isTicketInsureChecked reports the box state, and a tap anywhere on the row toggles the box.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.RailwayInsurance;
import com.velralio.android.railway.module.ElongOrderFillinModule;
import com.velralio.android.railway.utils.Utils;

import java.util.List;

public class RailwayOrderFIllinSafeguardTicketItemController extends BaseUiController implements
        CompoundButton.OnCheckedChangeListener {

    private LinearLayout railway_safeguard_ticket;
    private CheckBox mCheckbox;
    private int orderfillinType;
    private List<String> surpportChooseMode;

    public RailwayOrderFIllinSafeguardTicketItemController(Activity act,
                                                           int orderfillinType,
                                                           List<String> surpportChooseMode) {
        super(act);
        this.orderfillinType = orderfillinType;
        this.surpportChooseMode = surpportChooseMode;
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);
        railway_safeguard_ticket = (LinearLayout) act.findViewById(R.id.railway_safeguard_ticket);
        railway_safeguard_ticket.setOnClickListener(this);

        mCheckbox = (CheckBox) act.findViewById(R.id.railway_safeguard_ticket_checkbox);
        mCheckbox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    public boolean isTicketInsureChecked() {
        // Returns false before setView has found the checkbox.
        return mCheckbox != null ? mCheckbox.isChecked() : false;
    }

    public void updateItem(RailwayInsurance railwayInsurance) {
        // Skipped before setView or with null insurance; a non-numeric typePrice leaves both the
        // row and the box unchanged.
        if(railway_safeguard_ticket!=null&&railwayInsurance!=null){
            String  typePrice = railwayInsurance.typePrice;

            if(Utils.isNumeric(typePrice)){
                int typePriceValue = Integer.parseInt(typePrice);
                // Shown only with a supported mode and a price of at least 20: "20" shows the row,
                // "19" hides it.
                if(isSurpportChooseSeatMode()&&typePriceValue>=20){
                    railway_safeguard_ticket.setVisibility(View.VISIBLE);
                }else{
                    railway_safeguard_ticket.setVisibility(View.GONE);
                    //关闭的时候，把保险设置为没选取，不计入总价。
                    mCheckbox.setChecked(false);
                }
            }
        }
    }

    private boolean isSurpportChooseSeatMode(){
            // True when the mode list is non-empty and the fill-in type is not
            // ORDERFILLIN_FOLD_DAIFU.
            return  surpportChooseMode!=null&&surpportChooseMode.size()!=0
                    &&!ElongOrderFillinModule.OrderFillinType.CreateType(orderfillinType).equals(ElongOrderFillinModule.OrderFillinType.ORDERFILLIN_FOLD_DAIFU);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.railway_safeguard_ticket:
                if (mCheckbox != null) {
                    // Toggling here lets a tap anywhere on the row act like a tap on the checkbox.
                    mCheckbox.setChecked(!mCheckbox.isChecked());
                }
                break;
            default:
                break;
        }
    }

}
