/*
 * Lets passengers pick specific seats on a one- or two-row seat map for three seat types, and
 * turns the picks into a result object. getView inflates the layout and keeps the row containers
 * and the switch, so it must run before setData. setData parses the preselected names, builds the
 * ordered cell list and renders it. Each cell in mSeatDetailList holds its own selection state,
 * which clicks toggle in place up to the passenger limit. validate demands exactly one seat per
 * passenger, and getResult reads the selected cells back in list order to build two seat strings.
 */
package com.velralio.android.railway.ui.seat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.module.TrainSeatTypeModule;
import com.velralio.android.railway.ui.seat.result.BaseChooseSeatResult;
import com.velralio.android.railway.ui.seat.result.SeatSelectCSResult;
import com.velralio.android.railway.utils.ToastUtils;

import java.util.ArrayList;

public class GaoCSItemControler extends BaseChooseSeatItemControler {


    TextView railway_order_fillin_select_seat_abcde_switch_info_des;
    CheckBox railway_order_fillin_select_seat_abcde_switch_info_switch;
    LinearLayout select_seat_abcdef_line_0_container, select_seat_abcdef_line_1_container;

    /**
     * Seat names to preselect, split from seats and capped at customerSize; getResult later
     * overwrites it with the names actually selected.
     */
    private ArrayList<String> mSeatDetailNameList = new ArrayList<String>();
    /**
     * Ordered cells for both rows, labels and seats alike; every branch adds all row-0 cells
     * before any row-1 cell, which getResult relies on when it inserts its row marker.
     */
    private ArrayList<GaoSeatDetailItem> mSeatDetailList = new ArrayList<GaoSeatDetailItem>();

    /**
     * Passenger count: caps how many names are kept, how many seats a click may select, and the
     * exact count validate requires.
     */
    int customerSize;
    TrainSeatTypeModule.TrainSeatType mTrainSeatType = TrainSeatTypeModule.TrainSeatType.TrainSeat_2Dendzuo;
    String seats;
    /**
     * Initial state for the switch, applied when the views are rebuilt; getResult reads the switch
     * itself, not this field.
     */
    boolean acceptOther;

    /**
     * The passed-in name and type are replaced: the name comes from a string resource and the type
     * is fixed at 2, which getResult copies into the result.
     */
    public GaoCSItemControler(Context mContext, int supportType, String modeName) {
        super(mContext, supportType, modeName);
        this.modeName = mContext.getString(R.string.select_choose_seat_tab_gao);
        this.supportType = 2;
    }

    /**
     * Stores the inputs, then rebuilds the name list, the cell list and the views in that order,
     * since each step reads the one before it; the containers must already be bound by getView. A
     * second call replaces any earlier selection.
     */
    public void setData(int customerSize, int trainSeatTypeCode, String seats, boolean acceptOther) {
        this.customerSize = customerSize;
        this.mTrainSeatType = TrainSeatTypeModule.TrainSeatType.getSeatTypeFromCode(trainSeatTypeCode);
        this.seats = seats;
        this.acceptOther = acceptOther;
        initSeatDetailNameList();
        initSeatDetailList();
        updateSelectSeatDetailUi();
    }

    /**
     * Splits the seat list on the ideographic comma and keeps only the first customerSize entries;
     * null seats gives an empty list. Example: seats "A、C、F1" with customerSize 2 keeps A and C.
     */
    private void initSeatDetailNameList() {
        mSeatDetailNameList.clear();
        if (seats != null) {
            String[] seatArray = seats.split("、");
            for (String seatSingle : seatArray) {
                mSeatDetailNameList.add(seatSingle);
            }
        }
        // Drops extras from the end so that no more seats start selected than there are
        // passengers.
        while (mSeatDetailNameList.size() > customerSize) {
            mSeatDetailNameList.remove(mSeatDetailNameList.size() - 1);
        }
    }

    /**
     * Chooses one row or two for the seat type. One row is used only when the passenger count fits
     * in a single row (5, 4 or 3 seats for the three types) and no preselected name is a
     * second-row seat ending in 1; otherwise a second row of A1-style seats is added. Example:
     * TrainSeat_2Dendzuo with customerSize 3 and seats "A、B1" gets two rows because of B1.
     */
    private void initSeatDetailList() {
        mSeatDetailList.clear();
        switch (mTrainSeatType) {
            case TrainSeat_2Dendzuo:
                if (customerSize <= 5 && !mSeatDetailNameList.contains("A1") && !mSeatDetailNameList.contains("B1")
                        && !mSeatDetailNameList.contains("C1") && !mSeatDetailNameList.contains("D1")
                        && !mSeatDetailNameList.contains("F1")) {
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("A", mSeatDetailNameList.contains("A"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("B", mSeatDetailNameList.contains("B"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("C", mSeatDetailNameList.contains("C"), 0));
                    // In the one-row layout, the label between the seat groups is shown whole
                    // across two text lines.
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("过\n道", 0, 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("D", mSeatDetailNameList.contains("D"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("F", mSeatDetailNameList.contains("F"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 0));
                } else {
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("A", mSeatDetailNameList.contains("A"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("B", mSeatDetailNameList.contains("B"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("C", mSeatDetailNameList.contains("C"), 0));
                    // With two rows, that label is split one character per row, so the row-1
                    // character sits beneath this one.
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("过", 0, 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("D", mSeatDetailNameList.contains("D"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("F", mSeatDetailNameList.contains("F"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 0));

                    // Second-row seats keep their trailing 1, which getResult uses to find where
                    // the second row begins.
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 1, 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("A1", mSeatDetailNameList.contains("A1"), 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("B1", mSeatDetailNameList.contains("B1"), 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("C1", mSeatDetailNameList.contains("C1"), 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("道", 0, 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("D1", mSeatDetailNameList.contains("D1"), 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("F1", mSeatDetailNameList.contains("F1"), 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 1));
                }

                break;
            case TrainSeat_1Dendzuo:
                // Four seats per row for this type, so up to four passengers fit in a single row.
                if (customerSize <= 4
                        && !mSeatDetailNameList.contains("A1")
                        && !mSeatDetailNameList.contains("C1")
                        && !mSeatDetailNameList.contains("D1") && !mSeatDetailNameList.contains("F1")) {
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("A", mSeatDetailNameList.contains("A"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("C", mSeatDetailNameList.contains("C"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("过\n道", 0, 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("D", mSeatDetailNameList.contains("D"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("F", mSeatDetailNameList.contains("F"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 0));
                } else {
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("A", mSeatDetailNameList.contains("A"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("C", mSeatDetailNameList.contains("C"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("过", 0, 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("D", mSeatDetailNameList.contains("D"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("F", mSeatDetailNameList.contains("F"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 0));

                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 1, 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("A1", mSeatDetailNameList.contains("A1"), 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("C1", mSeatDetailNameList.contains("C1"), 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("道", 0, 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("D1", mSeatDetailNameList.contains("D1"), 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("F1", mSeatDetailNameList.contains("F1"), 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 1));
                }
                break;
            case TrainSeat_Shangwuzuo:
                // Three seats per row for this type, so up to three passengers fit in a single
                // row.
                if (customerSize <= 3
                        && !mSeatDetailNameList.contains("A1")
                        && !mSeatDetailNameList.contains("C1")
                        && !mSeatDetailNameList.contains("F1")) {
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("A", mSeatDetailNameList.contains("A"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("C", mSeatDetailNameList.contains("C"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("过\n道", 0, 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("F", mSeatDetailNameList.contains("F"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 0));
                } else {
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("A", mSeatDetailNameList.contains("A"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("C", mSeatDetailNameList.contains("C"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("过", 0, 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("F", mSeatDetailNameList.contains("F"), 0));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 0));

                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 1, 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("A1", mSeatDetailNameList.contains("A1"), 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("C1", mSeatDetailNameList.contains("C1"), 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("道", 0, 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailSeatItem("F1", mSeatDetailNameList.contains("F1"), 1));
                    mSeatDetailList.add(GaoSeatDetailItem.createDetailTextItem("窗", 0, 1));
                }
                break;
            // Any other type gets no cells, so no seats are shown and validate fails for any
            // positive passenger count.
            default:
                break;
        }
    }

    /**
     * Clears both containers first so repeated setData calls do not stack duplicate views, then
     * inflates one view per cell in list order and places it by its line. Seat icons carry their
     * cell as a tag and report clicks to this controller.
     */
    private void updateSelectSeatDetailUi() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        select_seat_abcdef_line_0_container.removeAllViews();
        select_seat_abcdef_line_1_container.removeAllViews();
        for (GaoSeatDetailItem item : mSeatDetailList) {
            if (!item.isSeat) {
                View view = inflater.inflate(R.layout.railway_select_trainseat_abcedf_item_text, null);
                TextView tv = (TextView) view.findViewById(R.id.text);
                tv.setText(item.text);
                if (item.line == 0) {
                    select_seat_abcdef_line_0_container.addView(view);
                } else {
                    select_seat_abcdef_line_1_container.addView(view);
                }
            } else {
                View seatView = inflater.inflate(R.layout.railway_select_trainseat_abcedf_item_seat, null);
                ImageView iv = (ImageView) seatView.findViewById(R.id.icon);
                setImageViewIcon(iv, item);
                // The tag is how onViewClick finds which cell was tapped.
                iv.setTag(item);
                iv.setOnClickListener(this);

                if (item.line == 0) {
                    select_seat_abcdef_line_0_container.addView(seatView);
                } else {
                    select_seat_abcdef_line_1_container.addView(seatView);
                }
            }
        }

        // Sets the switch from acceptOther; this lookup goes through contextView by id rather than
        // through the field bound in getView.
        CheckBox mCheckBox = (CheckBox) contextView.findViewById(R.id.railway_order_fillin_select_seat_abcde_switch_info_switch);
        mCheckBox.setChecked(acceptOther);
    }

    /**
     * Picks the icon by first letter only, so A and A1 share the same pair of icons; text starting
     * with any other letter leaves the image unchanged.
     */
    private void setImageViewIcon(ImageView iv, GaoSeatDetailItem item) {
        if (item.text.startsWith("A")) {
            if (item.isSelected) {
                iv.setImageResource(R.drawable.icon_select_seat_a_selected);
            } else {
                iv.setImageResource(R.drawable.icon_select_seat_a_unselected);
            }
        } else if (item.text.startsWith("B")) {
            if (item.isSelected) {
                iv.setImageResource(R.drawable.icon_select_seat_b_selected);
            } else {
                iv.setImageResource(R.drawable.icon_select_seat_b_unselected);
            }
        } else if (item.text.startsWith("C")) {
            if (item.isSelected) {
                iv.setImageResource(R.drawable.icon_select_seat_c_selected);
            } else {
                iv.setImageResource(R.drawable.icon_select_seat_c_unselected);
            }
        } else if (item.text.startsWith("D")) {
            if (item.isSelected) {
                iv.setImageResource(R.drawable.icon_select_seat_d_selected);
            } else {
                iv.setImageResource(R.drawable.icon_select_seat_d_unselected);
            }
        } else if (item.text.startsWith("F")) {
            if (item.isSelected) {
                iv.setImageResource(R.drawable.icon_select_seat_f_selected);
            } else {
                iv.setImageResource(R.drawable.icon_select_seat_f_unselected);
            }
        }
    }

    /**
     * One cell of the seat map, either a text label or a selectable seat. isSelected is the live
     * selection state that clicks toggle and getResult reads, and line chooses the row container.
     */
    public static class GaoSeatDetailItem {
        boolean isSeat = false;
        boolean isSelected;
        String text;
        int location = 0;
        int line = 0;

        /**
         * Label cells are never seats, so they get no icon, tag or click listener when rendered.
         */
        public static GaoSeatDetailItem createDetailTextItem(String text, int location, int line) {
            GaoSeatDetailItem item = new GaoSeatDetailItem();
            item.isSeat = false;
            item.text = text;
            item.location = location;
            item.line = line;
            return item;
        }

        public static GaoSeatDetailItem createDetailSeatItem(String text, boolean isSelected, int line) {
            GaoSeatDetailItem item = new GaoSeatDetailItem();
            item.isSeat = true;
            item.text = text;
            item.location = 0;
            item.isSelected = isSelected;
            item.line = line;
            return item;
        }

    }

    /**
     * Counts the selected seat cells and accepts only an exact match with customerSize, showing
     * one toast for too many and another for too few. Example: 3 passengers with 2 seats selected
     * shows the second toast and returns false.
     */
    @Override
    public boolean validate() {
        boolean valid = false;
        ArrayList<String> mSeatDetailNameListTmp = new ArrayList<String>();
        for (GaoSeatDetailItem item : mSeatDetailList) {
            if (item.isSeat && item.isSelected) {
                mSeatDetailNameListTmp.add(item.text);
            }
        }
        if (mSeatDetailNameListTmp.size() > customerSize) {
            ToastUtils.showToast(mContext, "选择的座位数量和人数不符，请重新选择");
        } else if (mSeatDetailNameListTmp.size() < customerSize) {
            ToastUtils.showToast(mContext, "还有乘客未选座席，请重新选择");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Rebuilds mSeatDetailNameList from the selected cells in list order, so row-0 names come
     * before row-1 names, then encodes them in two forms.
     */
    @Override
    public BaseChooseSeatResult getResult() {
        mSeatDetailNameList.clear();
        for (GaoSeatDetailItem item : mSeatDetailList) {
            if (item.isSeat && item.isSelected) {
                mSeatDetailNameList.add(item.text);
            }
        }
        SeatSelectCSResult result = new SeatSelectCSResult();
        result.name = this.modeName;
        result.surpportType = this.supportType;

        // "#" marks where the second-row seats begin
        boolean isAddSign = false;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mSeatDetailNameList.size(); i++) {
            if (!isAddSign) {
                if (mSeatDetailNameList.get(i).endsWith("1")) {
                    builder.append("#");
                    isAddSign = true;
                }
            }
            builder.append(mSeatDetailNameList.get(i));
        }
        // Every 1 is then removed, leaving bare letters. Example: selecting A, F and B1 gives
        // AF#B1, then AF#B; with no second-row pick there is no #.
        String seatParam = builder.toString().replace("1", "");
        result.seatesParam = seatParam;

        // Display form: the names joined by the ideographic comma with none trailing, such as
        // A、F、B1; an empty selection gives an empty string.
        StringBuilder builder2 = new StringBuilder();
        for (int i = 0; i < mSeatDetailNameList.size(); i++) {
            if (i == mSeatDetailNameList.size() - 1) {
                builder2.append(mSeatDetailNameList.get(i));
            } else {
                builder2.append(mSeatDetailNameList.get(i) + "、");
            }
        }
        result.seates = builder2.toString();

        // The tip string resource is formatted with the display list.
        result.fillOrderPageTips = mContext.getString(R.string.select_choose_seat_gao_tips, result.seates);
        // Read from the switch's current state, so changes the user makes to the switch after
        // setData are included.
        result.acceptOther = isAcceptOtherSwitchOn();

        result.nameList.clear();
        result.nameList.addAll(mSeatDetailNameList);

        return result;
    }

    /**
     * Inflates the layout and binds the row containers and switch views; this must run before
     * setData or isAcceptOtherSwitchOn, since both use these fields.
     */
    @Override
    public View getView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_chooseseat_abcdef, null);
        select_seat_abcdef_line_0_container = (LinearLayout) view.findViewById(R.id.select_seat_abcdef_line_0_container);
        select_seat_abcdef_line_1_container = (LinearLayout) view.findViewById(R.id.select_seat_abcdef_line_1_container);
        railway_order_fillin_select_seat_abcde_switch_info_des = (TextView) view.findViewById(R.id.railway_order_fillin_select_seat_abcde_switch_info_des);
        railway_order_fillin_select_seat_abcde_switch_info_switch = (CheckBox) view.findViewById(R.id.railway_order_fillin_select_seat_abcde_switch_info_switch);
        return view;
    }

    /**
     * Acts only on ImageViews tagged with a seat cell, which are the seat icons built in
     * updateSelectSeatDetailUi.
     */
    @Override
    public void onViewClick(View v) {
        if (v instanceof ImageView && v.getTag() != null && v.getTag() instanceof GaoSeatDetailItem) {
            onClickSeatDetailView((ImageView) v, (GaoSeatDetailItem) v.getTag());
        }
    }

    /**
     * Selecting is refused once customerSize seats are already selected, while deselecting is
     * always allowed; only the tapped icon is redrawn. Example: with 2 passengers and A and C
     * selected, tapping D does nothing, while tapping A clears it.
     */
    private void onClickSeatDetailView(ImageView iv, GaoSeatDetailItem item) {
        if (item.isSeat && !item.isSelected) {
            int count = 0;
            for (GaoSeatDetailItem detailItem : mSeatDetailList) {
                if (detailItem.isSeat && detailItem.isSelected) {
                    count++;
                }
            }
            if (count >= customerSize) {
                return;
            }
        }
        if (item.isSeat) {
            item.isSelected = !item.isSelected;
            setImageViewIcon(iv, item);
        }
    }

    /**
     * Counts as on only while the switch is visible and checked; a hidden switch reports false
     * whatever its checked state.
     */
    public boolean isAcceptOtherSwitchOn() {
        return railway_order_fillin_select_seat_abcde_switch_info_switch.getVisibility() == View.VISIBLE &&
                railway_order_fillin_select_seat_abcde_switch_info_switch.isChecked();
    }

}
