/*
 * Shows a three-column grid of grab-speed cards and tracks which card the user picked. setView
 * relabels the section header and builds a fixed list of five cards, with the first one
 * preselected. It hands that list to initGridView, which keeps the list and wires single selection
 * on tap. getSelectAccelerateCard reads the current pick back from the same list.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.AccelerateCard;
import com.velralio.android.railway.grab.adapter.GrabOrderFillinGridAccelerateCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class RailwayOrderFillinGrabAccelerateCardController extends BaseUiController {

    private GridView mGridView;

    private List<AccelerateCard> mAccelerateCardList;

    public RailwayOrderFillinGrabAccelerateCardController(Activity act) {
        super(act);
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);
        // Looks up the same grid id that the insurance grid controller uses.
        mGridView = (GridView) act.findViewById(R.id.order_item_insurance_grid);

        act.findViewById(R.id.order_item_grab_tip).setVisibility(View.VISIBLE);
        TextView orderItemOpenInsurance = (TextView) act.findViewById(R.id.order_item_insurance_text);
        // Restyles the header text with a new label, an orange color and a diamond icon on its
        // left.
        orderItemOpenInsurance.setText("抢票加速");
        orderItemOpenInsurance.setTextColor(act.getResources().getColor(R.color.orange_ffee8758));

        Drawable orderItemOpenInsuranceLeft = act.getResources().getDrawable(R.drawable.diamond);
        orderItemOpenInsuranceLeft.setBounds(0, 0, orderItemOpenInsuranceLeft.getIntrinsicWidth(), orderItemOpenInsuranceLeft.getIntrinsicHeight());
        orderItemOpenInsurance.setCompoundDrawablesWithIntrinsicBounds(orderItemOpenInsuranceLeft, null, null, null);

        List<AccelerateCard> accelerateCardList = new ArrayList<>();
        // Five fixed cards with ids 1 to 5 and string values "10" to "50". Only the first is
        // created selected, so getSelectAccelerateCard returns it until the user taps another
        // card.
        AccelerateCard accelerateCard1 = new AccelerateCard(1, "普通抢票", "", "10", true);
        AccelerateCard accelerateCard2 = new AccelerateCard(2, "快速抢票", "", "20", false);
        AccelerateCard accelerateCard3 = new AccelerateCard(3, "高速抢票", "", "30", false);
        AccelerateCard accelerateCard4 = new AccelerateCard(4, "光速抢票", "", "40", false);
        AccelerateCard accelerateCard5 = new AccelerateCard(5, "至尊抢票", "", "50", false);
        accelerateCardList.add(accelerateCard1);
        accelerateCardList.add(accelerateCard2);
        accelerateCardList.add(accelerateCard3);
        accelerateCardList.add(accelerateCard4);
        accelerateCardList.add(accelerateCard5);
        initGridView(accelerateCardList);

    }

    public void initGridView(final List<AccelerateCard> insuranceList) {
        // A null or empty list leaves both the grid and the stored list untouched.
        if (insuranceList == null || insuranceList.size() == 0) {
            return;
        }

        mAccelerateCardList = insuranceList;
        final GrabOrderFillinGridAccelerateCardAdapter insuranceAdapter = new GrabOrderFillinGridAccelerateCardAdapter(act);
        insuranceAdapter.setItems(insuranceList);
        mGridView.setSelector(R.color.background_color);
        mGridView.setNumColumns(3);
        mGridView.setAdapter(insuranceAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every card's flag before setting the tapped one, so exactly one card
                // stays selected. The adapter is then told to redraw, and onAccelerateCardClick
                // runs.
                for (AccelerateCard accelerateCard : insuranceList) {
                    accelerateCard.setSelected(false);
                }
                insuranceList.get(position).setSelected(true);
                insuranceAdapter.notifyDataSetChanged();
                onAccelerateCardClick();
            }
        });


    }

    /**
     * Returns the first selected card. When there is no list or no card is selected, it returns a
     * new AccelerateCard built with the no-argument constructor, so callers never get null.
     */
    public AccelerateCard getSelectAccelerateCard() {
        if (mAccelerateCardList == null || mAccelerateCardList.size() == 0) {
            return new AccelerateCard();
        }

        for (AccelerateCard accelerateCard : mAccelerateCardList) {
            if (accelerateCard.isSelected()) {
                return accelerateCard;
            }
        }

        //未选择抢票加速卡
        return new AccelerateCard();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
    }

    /**
     * Empty hook called after each card tap; a subclass can override it.
     */
    protected void onAccelerateCardClick() {
    }
}
