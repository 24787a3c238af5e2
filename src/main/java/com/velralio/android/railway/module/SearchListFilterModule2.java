/*
 * Decides whether a train stays in the search results and whether any filter is active, using a
 * map of filter state keyed by integers. Key 0 is number type, 1 start time, 2 end time, 3
 * have-ticket and 4 seat type; 5 and 6 are start-station flags and names, and 7 and 8 are
 * end-station flags and names. When neither 5 nor 7 is present, both public methods use the stored
 * isGao setting instead of the map.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.text.TextUtils;

import com.velralio.android.railway.engine.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.entity.TrainNumber;

import java.util.List;
import java.util.Map;

public final class SearchListFilterModule2 {

	/**
	 * Returns true when the train should be kept; a null map or train keeps it without any checks.
	 */
	public final boolean checkNeedAdd(Context pContext, TrainNumber tn, Map checkedStateMap) {
		boolean bNeedAdd = true;
		if (checkedStateMap != null && tn != null) {
			// Station flags under key 5 or 7 switch the check from the stored isGao setting to the
			// map's filters.
			boolean bOut = checkedStateMap.get(5) != null
					|| checkedStateMap.get(7) != null;
			if (!bOut) {
				bNeedAdd = checkInNumberTypeInSp(pContext, tn);
			} else {
				// Every filter must pass, and evaluation stops at the first failure. Keys 2, 3, 0
				// and 4 are read without null checks, so the map must hold them here.
				bNeedAdd = checkInStartTime(tn, checkedStateMap) && checkInEndTime(tn, checkedStateMap)
						&& checkInHaveTicket(tn, checkedStateMap) && checkInNumberType(tn, checkedStateMap)
						&& checkInSeatType(tn, checkedStateMap) && checkInStartStation(tn, checkedStateMap)
						&& checkInEndStation(tn, checkedStateMap);
			}
		}
		return bNeedAdd;
	}

	public final boolean isHasFiltered(Context pContext, Map mCheckedStateMap) {
		boolean isHasFiltered = false;
		if (mCheckedStateMap == null) {
			return isHasFiltered;
		}
		// Without station flags, only the stored isGao setting counts as a filter. Otherwise any
		// set flag or a true have-ticket value counts, and keys 0 to 5 and 7 are all dereferenced.
		boolean bOut = mCheckedStateMap.get(5) == null
				&& mCheckedStateMap.get(7) == null;
		if (bOut) {
			isHasFiltered = SharedPreferenceToolsForTrain.getInstance().isGao(pContext);
		} else {
			List<Boolean> startTimeList = (List<Boolean>) mCheckedStateMap.get(1);
			List<Boolean> endTimeList = (List<Boolean>) mCheckedStateMap.get(2);
			Boolean bHaveTicket = (Boolean) mCheckedStateMap.get(3);
			List<Boolean> numberTypeList = (List<Boolean>) mCheckedStateMap.get(0);
			List<Boolean> seatTypeList = (List<Boolean>) mCheckedStateMap.get(4);
			List<Boolean> startStationList = (List<Boolean>) mCheckedStateMap.get(5);
			List<Boolean> endStationList = (List<Boolean>) mCheckedStateMap.get(7);
			if (startTimeList.contains(true) || endTimeList.contains(true) || bHaveTicket
					|| numberTypeList.contains(true) || seatTypeList.contains(true) || startStationList.contains(true)
					|| endStationList.contains(true)) {
				isHasFiltered = true;
			}
		}
		return isHasFiltered;
	}

	private boolean checkInNumberTypeInSp(Context pContext, TrainNumber tn) {
		boolean isGao = SharedPreferenceToolsForTrain.getInstance().isGao(pContext);
		if (isGao) {
			// With isGao on, only numbers starting with G, C or D are kept; with it off, every
			// train passes.
			return tn.number.startsWith("G") || tn.number.startsWith("C") || tn.number.startsWith("D");
		}
		return true;
	}

	private boolean checkInStartTime(TrainNumber tn, Map mCheckedStateMap) {
		if (mCheckedStateMap == null) {
			return false;
		}
		List<Boolean> startTimeList = (List<Boolean>) mCheckedStateMap.get(1);
		// All or none of the slots checked means no restriction.
		if (!isSelectedAll(startTimeList) && !isSelectedNone(startTimeList)) {
			// The slots split 0 to 1440 into four ranges of 360 with shared endpoints, so 360
			// matches slot 0 or slot 1. A value outside 0 to 1440 matches none.
			if (tn.fromTimeV >= 0 && tn.fromTimeV <= 360 && startTimeList.get(0)) {
				return true;
			}
			if (tn.fromTimeV >= 360 && tn.fromTimeV <= 720 && startTimeList.get(1)) {
				return true;
			}
			if (tn.fromTimeV >= 720 && tn.fromTimeV <= 1080 && startTimeList.get(2)) {
				return true;
			}
			if (tn.fromTimeV >= 1080 && tn.fromTimeV <= 1440 && startTimeList.get(3)) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	private boolean checkInEndTime(TrainNumber tn, Map mCheckedStateMap) {
		List<Boolean> endTimeList = (List<Boolean>) mCheckedStateMap.get(2);
		if (!isSelectedAll(endTimeList) && !isSelectedNone(endTimeList)) {
			// Same four ranges as the start time, applied to toTimeV.
			if (tn.toTimeV >= 0 && tn.toTimeV <= 360 && endTimeList.get(0)) {
				return true;
			}
			if (tn.toTimeV >= 360 && tn.toTimeV <= 720 && endTimeList.get(1)) {
				return true;
			}
			if (tn.toTimeV >= 720 && tn.toTimeV <= 1080 && endTimeList.get(2)) {
				return true;
			}
			if (tn.toTimeV >= 1080 && tn.toTimeV <= 1440 && endTimeList.get(3)) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	private boolean checkInHaveTicket(TrainNumber tn, Map mCheckedStateMap) {
		// Unboxes key 3. When it is false the filter is off; when it is true, only trains with a
		// non-zero ypCode pass.
		boolean bHaveTicket = (Boolean) mCheckedStateMap.get(3);
		if (!bHaveTicket) {
			return true;
		}
		return tn.ypCode != 0;
	}

	private boolean checkInNumberType(TrainNumber tn, Map mCheckedStateMap) {
		List<Boolean> numberTypeList = (List<Boolean>) mCheckedStateMap.get(0);
		if (!isSelectedAll(numberTypeList) && !isSelectedNone(numberTypeList)) {
			// Slot 0 keeps G or C, slot 1 keeps D, slot 2 keeps K, T or Z, and slot 3 keeps any
			// other prefix; "K123" with only slot 2 checked passes.
			if (numberTypeList.get(0) && (tn.number.startsWith("G") || tn.number.startsWith("C"))) {
				return true;
			}
			if (numberTypeList.get(1) && tn.number.startsWith("D")) {
				return true;
			}
			if (numberTypeList.get(2) && (tn.number.startsWith("K") || tn.number.startsWith("T") || tn.number.startsWith("Z"))) {
				return true;
			}
			if (numberTypeList.get(3) && !tn.number.startsWith("G") && !tn.number.startsWith("C") && !tn.number.startsWith("D")
					&& !tn.number.startsWith("K") && !tn.number.startsWith("T") && !tn.number.startsWith("Z")) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	private boolean checkInSeatType(TrainNumber tn, Map mCheckedStateMap) {
		List<Boolean> seatTypeList = (List<Boolean>) mCheckedStateMap.get(4);
		if (!isSelectedAll(seatTypeList) && !isSelectedNone(seatTypeList)) {
			// Matching is on newLowPriceName; slot 6 catches any name outside the six listed,
			// including null.
			if (seatTypeList.get(0) && TextUtils.equals(tn.newLowPriceName, "硬座")) {
				return true;
			}
			if (seatTypeList.get(1) && TextUtils.equals(tn.newLowPriceName, "硬卧")) {
				return true;
			}
			if (seatTypeList.get(2) && TextUtils.equals(tn.newLowPriceName, "软卧")) {
				return true;
			}
			if (seatTypeList.get(3) && TextUtils.equals(tn.newLowPriceName, "商务座")) {
				return true;
			}
			if (seatTypeList.get(4) && TextUtils.equals(tn.newLowPriceName, "一等座")) {
				return true;
			}
			if (seatTypeList.get(5) && TextUtils.equals(tn.newLowPriceName, "二等座")) {
				return true;
			}
			if (seatTypeList.get(6) && (!TextUtils.equals(tn.newLowPriceName, "硬卧") && !TextUtils.equals(tn.newLowPriceName, "软卧")
					&& !TextUtils.equals(tn.newLowPriceName, "硬座") && !TextUtils.equals(tn.newLowPriceName, "商务座")
					&& !TextUtils.equals(tn.newLowPriceName, "一等座") && !TextUtils.equals(tn.newLowPriceName, "二等座"))) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	private boolean checkInStartStation(TrainNumber tn, Map mCheckedStateMap) {
		if (mCheckedStateMap == null) {
			return false;
		}
		List<Boolean> startStationList = (List<Boolean>) mCheckedStateMap.get(5);
		List<String> startList = (List<String>) mCheckedStateMap.get(6);
		// Flags and names are parallel lists, with flag i selecting name i, and a missing list
		// turns the filter off. Unlike the time filters, having all flags set still requires
		// fromName to be one of the names.
		if (startStationList == null || startList == null) {
			return true;
		}
		if (!isSelectedNone(startStationList)) {
			for (int i = 0; i < startStationList.size(); i++) {
				if (startStationList.get(i) && TextUtils.equals(tn.fromName, startList.get(i))) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}

	private boolean checkInEndStation(TrainNumber tn, Map mCheckedStateMap) {
		List<Boolean> endStationList = (List<Boolean>) mCheckedStateMap.get(7);
		List<String> endList = (List<String>) mCheckedStateMap.get(8);
		if (endList == null || endStationList == null) {
			return true;
		}
		// Same matching against toName, using keys 7 and 8.
		if (!isSelectedNone(endStationList)) {
			for (int i = 0; i < endStationList.size(); i++) {
				if (endStationList.get(i) && TextUtils.equals(tn.toName, endList.get(i))) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * True for a null or empty list; any false element makes it false, so [true, false, true]
	 * gives false.
	 */
	private boolean isSelectedAll(List<Boolean> booleanList) {
		boolean result = true;
		if (booleanList != null) {
			for (Boolean item : booleanList)
				if (result && item)
					result = true;
				else
					result = false;
		}
		return result;
	}

	/**
	 * True for a null, empty or all-false list; a single true element makes it false.
	 */
	private boolean isSelectedNone(List<Boolean> booleanList) {
		boolean result = true;
		if (booleanList != null) {
			boolean anySelected = false;
			for (Boolean item : booleanList)
				if (anySelected || item)
					anySelected = true;
				else
					anySelected = false;
			result = !anySelected;

		}
		return result;
	}

}
