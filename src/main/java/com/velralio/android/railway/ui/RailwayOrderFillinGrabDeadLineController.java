/*
 * Makes four deadline check boxes act as a single-choice group that may also be left empty, and
 * reports the checked box as a deadline code. setView collects the boxes into mCheckBoxList in a
 * fixed order and attaches a listener to each. getDeadLine maps the checked box's position in that
 * list to a code, so the list order and convertDeadLineType must stay matched.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velralio.android.railway.R;

import java.util.ArrayList;
import java.util.List;

public class RailwayOrderFillinGrabDeadLineController extends BaseUiController {

    private static final int GRAB_DEADLINE_TYPE_DEFAULT = 1;
    private static final int GRAB_DEADLINE_TYPE_HOUR_2 = 2;
    private static final int GRAB_DEADLINE_TYPE_HOUR_4 = 4;
    private static final int GRAB_DEADLINE_TYPE_DAY_1 = 24;
    private static final int GRAB_DEADLINE_TYPE_0 = 0;

    private List<CheckBox> mCheckBoxList;


    public RailwayOrderFillinGrabDeadLineController(Activity act) {
        super(act);
    }

    @Override
    public void setView(Activity act) {
        final CheckBox checkBox1d = (CheckBox) act.findViewById(R.id.checkbox_order_fill_grab_1d);
        final CheckBox checkBox2h = (CheckBox) act.findViewById(R.id.checkbox_order_fill_grab_2h);
        final CheckBox checkBox4h = (CheckBox) act.findViewById(R.id.checkbox_order_fill_grab_4h);
        final CheckBox checkBox0h = (CheckBox) act.findViewById(R.id.checkbox_order_fill_grab_0h);

        // The list order is 1d, 2h, 4h, 0h. getDeadLine relies on these positions 0 to 3.
        mCheckBoxList = new ArrayList<>();
        mCheckBoxList.add(checkBox1d);
        mCheckBoxList.add(checkBox2h);
        mCheckBoxList.add(checkBox4h);
        mCheckBoxList.add(checkBox0h);


        // Each listener clears every box, then sets its own box to the new state. Checking one box
        // therefore unchecks the others, and unchecking it leaves none checked. Nested setChecked
        // calls on the box whose listener is running do not notify that box again, because
        // CompoundButton does not broadcast during its own callback.
        checkBox1d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableAllCheckbox();
                checkBox1d.setChecked(isChecked);
            }
        });

        checkBox2h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableAllCheckbox();
                checkBox2h.setChecked(isChecked);
            }
        });

        checkBox4h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableAllCheckbox();
                checkBox4h.setChecked(isChecked);
            }
        });

        checkBox0h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableAllCheckbox();
                checkBox0h.setChecked(isChecked);
            }
        });

    }

    private void enableAllCheckbox() {
        if (mCheckBoxList != null) {
            for (CheckBox checkBox : mCheckBoxList) {
                checkBox.setChecked(false);
            }
        }

    }

    /**
     * Returns the code for the first checked box in list order. It returns -1 when the list is
     * null because setView has not run, or when no box is checked.
     */
    public int getDeadLine() {
        if (mCheckBoxList != null) {
            for (int i = 0; i < mCheckBoxList.size(); i++) {
                CheckBox checkBox = mCheckBoxList.get(i);
                if (checkBox.isChecked()) {
                    return convertDeadLineType(i);
                }
            }
        } else {
            return -1;
        }

        return -1;
    }

    /**
     * Maps list position to code: 0 gives 24, 1 gives 2, 2 gives 4 and 3 gives 0. For example, a
     * checked 4h box at position 2 yields 4. Any other position keeps the initial 1.
     */
    private int convertDeadLineType(int i) {
        int deadLineType = 1;
        switch (i) {
            case 0:
                deadLineType = GRAB_DEADLINE_TYPE_DAY_1;
                break;
            case 1:
                deadLineType = GRAB_DEADLINE_TYPE_HOUR_2;
                break;
            case 2:
                deadLineType = GRAB_DEADLINE_TYPE_HOUR_4;
                break;
            case 3:
                deadLineType = GRAB_DEADLINE_TYPE_0;
                break;
        }
        return deadLineType;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
    }

}
