/*
 * Shows a train number and an order-id label and value, and hands the train itself to an embedded
 * RailwayTrainDetailController. setView hides the detail container and builds that inner
 * controller with a schedule-click override that forwards to this class's own onScheduleViewClick
 * hook. setData uses the views and inner controller built in setView, so it must follow setView.
 */
package com.velralio.android.railway.ui;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.TrainNumber;

public class RaiwayOrderDetailsTrainDetailController extends BaseUiController {
    public TrainNumber trainNumber;
    TextView tv_train_num;
    TextView tv_train_order_id_field;
    TextView tv_train_order_id;
    RelativeLayout rl_train_detail_container;
    RailwayTrainDetailController trainDetailController;

    public RaiwayOrderDetailsTrainDetailController(Activity act) {
        super(act);
    }

    @Override
    public void setView(Activity act) {
        super.setView(act);
        rl_train_detail_container = (RelativeLayout)act.findViewById(R.id.rl_train_detail_container);
        rl_train_detail_container.setVisibility(View.GONE);
        
        tv_train_num = (TextView)act.findViewById(R.id.tv_train_num);
        tv_train_order_id_field = (TextView)act.findViewById(R.id.tv_train_order_id_field);
        tv_train_order_id = (TextView)act.findViewById(R.id.tv_train_order_id);
        trainDetailController = new RailwayTrainDetailController(act){
            @Override
            public void onScheduleViewClick() {
                super.onScheduleViewClick();
                // The qualified this reaches the outer controller, so a subclass that overrides
                // the outer hook receives schedule taps from the inner view.
                RaiwayOrderDetailsTrainDetailController.this.onScheduleViewClick();
            }
            
        };
    }

    public void setData(TrainNumber trainNumber, String startDate, String orderid_field, String orderid) {
        this.trainNumber = trainNumber;
        // A null train is stored but leaves every view and the inner controller unchanged.
        if (trainNumber != null) {
            trainDetailController.setData(trainNumber, startDate);
            tv_train_num.setText(trainNumber.number);
            tv_train_order_id_field.setText(orderid_field);
            tv_train_order_id.setText(orderid);
        }
    }

    /**
     * Empty by default; override it to react to taps on the inner schedule view.
     */
    public void onScheduleViewClick() {
    }

}
