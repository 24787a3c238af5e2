/*
 * Picks a tip text for a seat choice. The seat-selection mode and the seat name select an enum
 * constant, and that constant's key is then looked up through SharedPreferenceToolsForTrain.
 * Several constants share a key, so they show the same text.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.text.TextUtils;

import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;

public class SeatTypeTipModule {



    /**
     * The HuangNiu and SongPiaoShangMeng pairs both use tip6 and tip7, and Xuanzuo_Sheep reuses
     * tip7 as well.
     */
    enum SeatTypeTip_Type {
        SeatTypeTip_NONE(""), SeatTypeTip_NO_HuangNiu_Seat("tip4"), SeatTypeTip_NO_HuangNiu_Sheep("tip5"), SeatTypeTip_HuangNiu_Seat(
                "tip6"), SeatTypeTip_HuangNiu_Sheep(
                "tip7"), SeatTypeTip_SongPiaoShangMeng_Seat("tip6"), SeatTypeTip_SongPiaoShangMeng_Sheep(
                "tip7"), SeatTypeTip_Xuanzuo_Seat(""), SeatTypeTip_Xuanzuo_Sheep("tip7");


        SeatTypeTip_Type(String shareKey) {
            this.shareKey = shareKey;
        }

        private String shareKey;

        public String getShareKey() {
            return shareKey;
        }

    }


    /**
     * selectSeatType 0 splits on isHuangNiuOn, 1 gives the SongPiaoShangMeng pair, and any other
     * value gives the Xuanzuo pair. Within each, 卧 is tested before 座, so a name containing both
     * takes the _Sheep constant, and a null name or one with neither gives NONE.
     */
    private SeatTypeTip_Type getSeatTypeTipType(Context mContext, String seatType, String switchMode, int selectSeatType) {
        RailwayModeSwitchModule railwayModeSwitchModule = new RailwayModeSwitchModule(mContext, seatType, switchMode);

        if (selectSeatType == 0 && !railwayModeSwitchModule.isHuangNiuOn()) {
            if (seatType != null && seatType.contains("卧"))
                return SeatTypeTip_Type.SeatTypeTip_NO_HuangNiu_Sheep;
            else if (seatType != null && seatType.contains("座"))
                return SeatTypeTip_Type.SeatTypeTip_NO_HuangNiu_Seat;
            else
                return SeatTypeTip_Type.SeatTypeTip_NONE;
        } else if (selectSeatType == 0) {
            if (seatType != null && seatType.contains("卧"))
                return SeatTypeTip_Type.SeatTypeTip_HuangNiu_Sheep;
            else if (seatType != null && seatType.contains("座"))
                return SeatTypeTip_Type.SeatTypeTip_HuangNiu_Seat;
            else
                return SeatTypeTip_Type.SeatTypeTip_NONE;
        } else if (selectSeatType == 1) {
            if (seatType != null && seatType.contains("卧"))
                return SeatTypeTip_Type.SeatTypeTip_SongPiaoShangMeng_Sheep;
            else if (seatType != null && seatType.contains("座"))
                return SeatTypeTip_Type.SeatTypeTip_SongPiaoShangMeng_Seat;
            else
                return SeatTypeTip_Type.SeatTypeTip_NONE;
        } else {
            if (seatType != null && seatType.contains("卧"))
                return SeatTypeTip_Type.SeatTypeTip_Xuanzuo_Sheep;
            else if (seatType != null && seatType.contains("座"))
                return SeatTypeTip_Type.SeatTypeTip_Xuanzuo_Seat;
            else
                return SeatTypeTip_Type.SeatTypeTip_NONE;
        }


    }


    /**
     * Example: selectSeatType 1 with a name containing 卧 resolves to SongPiaoShangMeng_Sheep and
     * key tip7.
     */
    public String getSeatTypeTip(Context mContext, String seatType, String switchMode, int selectSeatType) {
        return getTip(mContext, getSeatTypeTipType(mContext, seatType, switchMode, selectSeatType).getShareKey());
    }

    /**
     * Null or empty stored text becomes an empty string, so callers never receive null.
     */
    private String getTip(Context mContext, String key) {
        String tipString = SharedPreferenceToolsForTrain.getInstance().getTip(mContext, key);

        if (TextUtils.isEmpty(tipString))
            tipString = "";
        return tipString;
    }

}
