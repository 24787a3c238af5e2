/*
 * Holds the fixed table of train seat codes 0 to 15 and their seat-name strings, with a reverse
 * lookup from code.
 */
package com.velralio.android.railway.module;

public class TrainSeatTypeModule {

    public enum TrainSeatType {
        TrainSeat_Zhanpiao(0, "站票"), TrainSeat_Yingzuo(1, "硬座"), TrainSeat_Ruanzuo(2, "软座"), TrainSeat_Yiingwo(3, "硬卧"), TrainSeat_Ruanwo(
                4, "软卧"), TrainSeat_GaoRuanwo(5, "高级软卧"), TrainSeat_YidengRuanzuo(6,
                        "一等软座"), TrainSeat_ErdengRuanzuo(7, "二等软座"), TrainSeat_Shangwuzuo(8,
                                "商务座"), TrainSeat_1Dendzuo(9,
                                        "一等座"), TrainSeat_2Dendzuo(
                10,
                "二等座"), TrainSeat_TDendzuo(11,
                        "特等座"), TrainSeat_Guanguangzuo(12,
                                "观光座"), TrainSeat_TDengRuanzuo(13,
                                        "特等软座"), TrainSeat_YiRenRuanBao(
                14,
                "一人软包"), TrainSeat_DongRuan(15,
                        "动软");

        private TrainSeatType(int code, String name) {
            this.code = code;
            this.seatName = name;
        }

        int code;
        String seatName;

        public String getSeatName() {
            return seatName;
        }

        public int getCode() {
            return code;
        }

        /**
         * Scans values() in order and returns the constant with that code. Codes are unique, so
         * the first match is the only one, and any code outside 0–15 returns null, which callers
         * must handle.
         */
        public static TrainSeatType getSeatTypeFromCode(int code) {
            for (TrainSeatType seat_type : TrainSeatType.values())
                if (seat_type.getCode() == code) {
                    return seat_type;
                }

            return null;
        }
    }

}
