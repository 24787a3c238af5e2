/*
 * Decides which train search results pass the list filters and whether any filter is active. Four
 * integer filter values are saved through SharedPreferenceToolsForTrain, where 0 means unset. The
 * instance methods instead read a map of checkbox states keyed by small integers, with each list
 * holding one Boolean per option. checkNeedAdd with a map runs a chain of per-field checks; each
 * check passes when its field has nothing or everything ticked, so a train survives only if every
 * narrowed field admits it. When the map has no station entries, both checkNeedAdd and
 * isHasFiltered fall back to the saved isGao setting.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.text.TextUtils;

import com.velralio.android.railway.entity.TrainNumber;
import com.velralio.android.railway.entity.TrainSeat;
import com.velralio.android.railway.utils.SharedPreferenceToolsForTrain;

import java.util.List;
import java.util.Map;

public class SearchListFilterModule {

    public static final String KEY_NUMBER_TYPE = "number_type";


    private static final String KEY_START_TIME = "start_time";

    private static final String KEY_END_TIME = "end_time";

    private static final String KEY_HAVE_TICKET = "have_ticket";

    /**
     * Writes 0 under all four keys, the value isHasFiltered(Context) treats as no filter, so one
     * call clears every saved filter.
     */
    public static void setDefaultFitler(Context context) {


        SharedPreferenceToolsForTrain.getInstance().saveSearchListFilter(context, KEY_NUMBER_TYPE, 0);
        SharedPreferenceToolsForTrain.getInstance().saveSearchListFilter(context, KEY_START_TIME, 0);
        SharedPreferenceToolsForTrain.getInstance().saveSearchListFilter(context, KEY_END_TIME, 0);
        SharedPreferenceToolsForTrain.getInstance().saveSearchListFilter(context, KEY_HAVE_TICKET, 0);

    }

    /**
     * Stores any int under any key; nothing checks that the key is one of the four constants, and
     * isHasFiltered(Context) reads only those four.
     */
    public static void setFilterValue(Context context, String key, int value) {
        SharedPreferenceToolsForTrain.getInstance().saveSearchListFilter(context, key, value);
    }

    public static int getFilterVale(Context context, String key) {
        return SharedPreferenceToolsForTrain.getInstance().getSearchListFilter(context, key);
    }

    /**
     * Reads all four saved values and reports true once one is non-zero; for example number_type 2
     * with the rest 0 yields true.
     */
    public static boolean isHasFiltered(Context context) {
        final int[] values =
                {SharedPreferenceToolsForTrain.getInstance().getSearchListFilter(context, SearchListFilterModule.KEY_NUMBER_TYPE),
                        SharedPreferenceToolsForTrain.getInstance().getSearchListFilter(context,
                                SearchListFilterModule.KEY_START_TIME), SharedPreferenceToolsForTrain
                        .getInstance().getSearchListFilter(context, SearchListFilterModule.KEY_END_TIME),
                        SharedPreferenceToolsForTrain.getInstance().getSearchListFilter(context,
                                SearchListFilterModule.KEY_HAVE_TICKET)};
        boolean selected = false;

        for (int value : values)
            if (value != 0) {
                selected = true;
                break;
            }
        return selected;

    }

    // Sort types: 10 hard sleeper, 9 soft or bullet-train sleeper, 11 first class and
    // 12 second class on G/C/D trains; any other sort type accepts the train.
    public final boolean checkNeedAdd(int sortType, final TrainNumber tn) {
        // Stays false unless the branch for sortType finds a match; each loop stops at the first
        // seat whose name matches.
        boolean needAdd = false;
        if (sortType == 10) {
            for (TrainSeat seat : tn.seatList) {
                if (seat.getName().equals("硬卧")) {
                    needAdd = true;
                    break;
                }
            }
        } else if (sortType == 9) {
            for (TrainSeat seat : tn.seatList) {
                if (seat.getName().equals("软卧") || seat.getName().equals("动卧")) {
                    needAdd = true;
                    break;
                }
            }
        } else if (sortType == 11) {
            // For sort 11 the seat name alone is not enough: the number must also start with G, C
            // or D, so a K-prefixed train that lists 一等座 is still rejected.
            boolean hasdongche = tn.number.startsWith("G") || tn.number.startsWith("C") || tn.number.startsWith("D");

            if (hasdongche) {
                for (TrainSeat seat : tn.seatList) {
                    if (seat.getName().equals("一等座")) {
                        needAdd = true;
                        break;
                    }
                }
            }
        } else if (sortType == 12) {
            // Same G/C/D prefix rule as sort 11, here paired with 二等座.
            boolean hasdongche = tn.number.startsWith("G") || tn.number.startsWith("C") || tn.number
                    .startsWith("D");

            if (hasdongche) {
                for (TrainSeat seat : tn.seatList) {
                    if (seat.getName().equals("二等座")) {
                        needAdd = true;
                        break;
                    }
                }
            }
        } else {
            needAdd = true;
        }
        return needAdd;

    }


    /**
     * Map keys: 0 number type, 1 departure time, 2 arrival time, 3 have-ticket Boolean, 4 seat
     * type, 5 and 6 start-station flags and names, 7 and 8 end-station flags and names. A null map
     * or null train lets the train through.
     */
    public final boolean checkNeedAdd(Context pContext, final TrainNumber tn, final Map mCheckedStateMap) {
        boolean needAdd = false;
        if (mCheckedStateMap != null && tn != null) {

            // Without station filters only the saved high-speed-only setting applies
            if (mCheckedStateMap.get(5) == null && mCheckedStateMap.get(7) == null) {
                needAdd = checkInNumberTypeInSp(pContext, tn);
            } else {
                // All seven checks must pass, and && stops at the first failure, so later checks
                // never run for a rejected train. A missing list under keys 0, 1, 2 or 4 counts as
                // all ticked and passes, but key 3 must hold a Boolean because checkInHaveTicket
                // unboxes it.
                needAdd =
                        checkInStartTime(tn, mCheckedStateMap) && checkInEndTime(tn, mCheckedStateMap)
                                && checkInHaveTicket(tn, mCheckedStateMap)
                                && checkInNumberType(tn, mCheckedStateMap)
                                && checkInSeatType(tn, mCheckedStateMap)
                                && checkInStartStation(tn, mCheckedStateMap)
                                && checkInEndStation(tn, mCheckedStateMap);
            }
        } else
            needAdd = true;
        return needAdd;

    }


    /**
     * Mirrors the branch in checkNeedAdd. Without station entries, the answer is the saved isGao
     * flag. Otherwise the result is true if any option under keys 0, 1, 2, 4, 5 or 7 is ticked, or
     * if the key 3 Boolean is true. The terms are read in order until one is true, and each list
     * reached must be present because contains is called on it. A null map gives false.
     */
    public final boolean isHasFiltered(Context pContext, Map mCheckedStateMap) {
        boolean hasChecked = false;

        if (mCheckedStateMap != null) {

            if (mCheckedStateMap.get(5) == null
                    && mCheckedStateMap.get(7) == null) {
                hasChecked = SharedPreferenceToolsForTrain.getInstance().isGao(pContext);
            }else {

                List<Boolean> startTimeList = (List<Boolean>) mCheckedStateMap.get(1);
                List<Boolean> endTimeList = (List<Boolean>) mCheckedStateMap.get(2);
                Boolean bHaveTicket = (Boolean) mCheckedStateMap.get(3);
                List<Boolean> numberTypeList = (List<Boolean>) mCheckedStateMap.get(0);
                List<Boolean> seatTypeList = (List<Boolean>) mCheckedStateMap.get(4);
                List<Boolean> startStationList = (List<Boolean>) mCheckedStateMap.get(5);
                List<Boolean> endStationList = (List<Boolean>) mCheckedStateMap.get(7);
                hasChecked = startTimeList.contains(true)
                        || endTimeList.contains(true)
                        || bHaveTicket
                        || numberTypeList.contains(true)
                        || seatTypeList.contains(true)
                        || startStationList.contains(true)
                        || endStationList.contains(true);
               }
        }
        return hasChecked;
    }

    /**
     * When isGao is false every train passes; when it is true only numbers starting with G, C or D
     * do, so K512 is dropped and D3 kept.
     */
    private boolean checkInNumberTypeInSp(Context pContext, final TrainNumber tn) {

        boolean needGao = SharedPreferenceToolsForTrain.getInstance().isGao(pContext);

        boolean inCondition =
                !needGao || tn.number.startsWith("G") || tn.number.startsWith("C") || tn.number
                        .startsWith("D");


        return inCondition;
    }

    /**
     * Splits fromTimeV into four buckets of 360 (0–360, 360–720, 720–1080, 1080–1440), matched to
     * list indexes 0–3.
     */
    private boolean checkInStartTime(final TrainNumber tn, final Map mCheckedStateMap) {
        if (mCheckedStateMap == null)
            return false;
        boolean inCondition = false;
        List<Boolean> startTimeList = (List<Boolean>) mCheckedStateMap.get(1);
        if (isSelectedAll(startTimeList) || isSelectedNone(startTimeList)) {
            inCondition = true;
        } else {
            // Bucket edges overlap, so a boundary value fits either neighbour: fromTimeV 360 with
            // only index 1 ticked fails the first test on its flag and passes the second. Values
            // outside 0–1440 match no bucket.
            if (tn.fromTimeV >= 0 && tn.fromTimeV <= 360 && startTimeList.get(0)) {
                inCondition = true;
            } else if (tn.fromTimeV >= 360 && tn.fromTimeV <= 720 && startTimeList.get(1)) {
                inCondition = true;
            } else if (tn.fromTimeV >= 720 && tn.fromTimeV <= 1080 && startTimeList.get(2)) {
                inCondition = true;
            } else if (tn.fromTimeV >= 1080 && tn.fromTimeV <= 1440 && startTimeList.get(3)) {
                inCondition = true;
            }
        }


        return inCondition;
    }

    /**
     * Same four buckets as checkInStartTime, applied to toTimeV with the key 2 list.
     */
    private boolean checkInEndTime(final TrainNumber tn, final Map mCheckedStateMap) {
        boolean inCondition = false;
        List<Boolean> endTimeList = (List<Boolean>) mCheckedStateMap.get(2);

        if (isSelectedAll(endTimeList) || isSelectedNone(endTimeList)) {
            inCondition = true;
        } else {
            if (tn.toTimeV >= 0 && tn.toTimeV <= 360 && endTimeList.get(0)) {
                inCondition = true;
            } else if (tn.toTimeV >= 360 && tn.toTimeV <= 720 && endTimeList.get(1)) {
                inCondition = true;
            } else if (tn.toTimeV >= 720 && tn.toTimeV <= 1080 && endTimeList.get(2)) {
                inCondition = true;
            } else if (tn.toTimeV >= 1080 && tn.toTimeV <= 1440 && endTimeList.get(3)) {
                inCondition = true;
            }
        }
        return inCondition;
    }

    private boolean checkInHaveTicket(final TrainNumber tn, final Map mCheckedStateMap) {
        boolean inCondition = false;
        Boolean bHaveTicket = (Boolean) mCheckedStateMap.get(3);
        // An unticked have-ticket flag admits every train; a ticked one keeps only trains whose
        // ypCode is non-zero.
        if (!bHaveTicket) {
            inCondition = true;
        } else {
            inCondition = tn.ypCode != 0;
        }
        return inCondition;
    }

    private boolean checkInNumberType(final TrainNumber tn, final Map mCheckedStateMap) {
        boolean inCondition = false;
        List<Boolean> numberTypeList = (List<Boolean>) mCheckedStateMap.get(0);

        if (isSelectedAll(numberTypeList) || isSelectedNone(numberTypeList)) {
            inCondition = true;
        } else {

            // Index 0 admits G and C, 1 admits D, 2 admits K, T and Z, and 3 admits any other
            // prefix; for example ticks [false,true,false,false] keep D301 and drop G7.
            if (numberTypeList.get(0) == true
                    && (tn.number.startsWith("G") || tn.number.startsWith(
                    "C"))) {
                inCondition = true;
            } else if (numberTypeList.get(1) == true
                    && tn.number.startsWith("D")) {
                inCondition = true;
            } else if (numberTypeList.get(2) == true
                    && (tn.number.startsWith("K")
                    || tn.number.startsWith("T") || tn
                    .number.startsWith("Z"))) {
                inCondition = true;
            } else if (numberTypeList.get(3) == true
                    && !tn.number.startsWith("G")
                    && !tn.number.startsWith("C")
                    && !tn.number.startsWith("D")
                    && !tn.number.startsWith("K")
                    && !tn.number.startsWith("T")
                    && !tn.number.startsWith("Z")) {
                inCondition = true;
            }
        }
        return inCondition;
    }

    private boolean checkInSeatType(final TrainNumber tn, final Map mCheckedStateMap) {
        boolean inCondition = false;
        List<Boolean> seatTypeList = (List<Boolean>) mCheckedStateMap.get(4);

        if (isSelectedAll(seatTypeList) || isSelectedNone(seatTypeList)) {
            inCondition = true;
        } else {

            // Only newLowPriceName is compared: indexes 0–5 match 硬座, 硬卧, 软卧, 商务座, 一等座 and 二等座 in
            // that order, and index 6 matches any other name, null included.
            if (seatTypeList.get(0) == true
                    && TextUtils.equals(tn.newLowPriceName, "硬座")) {
                inCondition = true;
            } else if (seatTypeList.get(1) == true
                    && TextUtils.equals(tn.newLowPriceName, "硬卧")) {
                inCondition = true;
            } else if (seatTypeList.get(2) == true
                    && TextUtils.equals(tn.newLowPriceName, "软卧")) {
                inCondition = true;
            } else if (seatTypeList.get(3) == true
                    && TextUtils.equals(tn.newLowPriceName, "商务座")) {
                inCondition = true;
            } else if (seatTypeList.get(4) == true
                    && TextUtils.equals(tn.newLowPriceName, "一等座")) {
                inCondition = true;
            } else if (seatTypeList.get(5) == true
                    && TextUtils.equals(tn.newLowPriceName, "二等座")) {
                inCondition = true;
            } else if (seatTypeList.get(6) == true
                    && !TextUtils.equals(tn.newLowPriceName, "硬卧")
                    && !TextUtils.equals(tn.newLowPriceName, "软卧")
                    && !TextUtils.equals(tn.newLowPriceName, "硬座")
                    && !TextUtils.equals(tn.newLowPriceName, "商务座")
                    && !TextUtils.equals(tn.newLowPriceName, "一等座")
                    && !TextUtils.equals(tn.newLowPriceName, "二等座")) {
                inCondition = true;
            }
        }
        return inCondition;
    }


    /**
     * Key 5 holds tick flags and key 6 station names at the same indexes, so the name list must be
     * at least as long as the flag list. If either list is missing or nothing is ticked, the train
     * is admitted; otherwise fromName must equal a ticked station.
     */
    private boolean checkInStartStation(final TrainNumber tn, final Map mCheckedStateMap) {
        if(mCheckedStateMap == null)
            return false;
        boolean inCondition = false;
        List<Boolean> endTimeList = (List<Boolean>) mCheckedStateMap.get(5);
        List<String> stationList = (List<String>) mCheckedStateMap.get(6);
        if(endTimeList == null || stationList == null)
            return true;
        if (isSelectedNone(endTimeList)) {
            inCondition = true;
        } else {
            for(int i = 0; i < endTimeList.size(); i++){
                if(endTimeList.get(i) && TextUtils.equals(tn.fromName, stationList.get(i))){
                    return true;
                }
            }
        }
        return inCondition;
    }


    /**
     * Same rule as checkInStartStation, using keys 7 and 8 and toName; for example flags
     * [false,true] with names [A,B] keep only trains arriving at B.
     */
    private boolean checkInEndStation(final TrainNumber tn, final Map mCheckedStateMap) {
        List<Boolean> endTimeList = (List<Boolean>) mCheckedStateMap.get(7);
        List<String> stationList = (List<String>) mCheckedStateMap.get(8);
        if(stationList == null || endTimeList == null)
            return true;
        if (isSelectedNone(endTimeList)) {
            return true;
        } else {
            for(int i = 0; i < endTimeList.size(); i++){
                if(endTimeList.get(i) && TextUtils.equals(tn.toName, stationList.get(i))){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns true for null, for an empty list and when every element is true; one false anywhere
     * makes the result false.
     */
    private boolean isSelectedAll(List<Boolean> booleanList) {
        boolean lastNoStatus = false;
        if (booleanList != null) {
            lastNoStatus = true;
            for (Boolean bool : booleanList) {
                if (lastNoStatus && bool == true) {
                    lastNoStatus = true;
                } else {
                    lastNoStatus = false;
                }
            }
        } else {
            lastNoStatus = true;
        }
        return lastNoStatus;
    }

    /**
     * Sets the flag once any element is true and keeps it, then inverts it. The result is true for
     * null, an empty list or all false, and false when any element is true.
     */
    private boolean isSelectedNone(List<Boolean> booleanList) {
        boolean lastNoStatus = false;
        if (booleanList != null) {
            for (Boolean bool : booleanList) {
                if (!lastNoStatus && bool == false) {
                    lastNoStatus = false;
                } else {
                    lastNoStatus = true;
                }
            }
            if (lastNoStatus) {
                lastNoStatus = false;
            } else {
                lastNoStatus = true;
            }
        } else {
            lastNoStatus = true;
        }
        return lastNoStatus;

    }


}
