/*
 * Fetches the server's operation settings, keeps them as one JSON string in a private
 * SharedPreferences file, and answers feature and date questions from that copy.
 * get12306IsOperatedInfo saves each response through onTaskPost. The static getters each call
 * get12306IsOperatedFromLocal, which reads and parses the stored JSON on every call instead of
 * caching it. Save and load are synchronized on the class, so within one process they never
 * interleave. Until a response has been saved, every switch reads as off and the server date falls
 * back to the device clock.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.CreditPayOperation;
import com.velralio.android.railway.api.entity.FreeChargeInfo;
import com.velralio.android.railway.api.entity.IsOperatedRequestOption;
import com.velralio.android.railway.api.entity.IsOperatedResult;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.DateTimeUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;

import java.util.Calendar;
import java.util.Date;

public class OperatedModule {

    /**
     * Used only by the instance methods; the static helpers take their own context.
     */
    Context mContext;

    public OperatedModule(Context context) {
        mContext = context;
    }

	/*
     * 12306是否运营信息
	 */

	/**
     * fetch the 12306 operation info and save it locally
	 */
    public void get12306IsOperatedInfo(boolean mIsShowLoadingDialog) {
        oms12306Api mOmsRail12306Api = new oms12306Api();
        mOmsRail12306Api.get12306IsOperated(mContext, mIsShowLoadingDialog, false,
                new AbstractApiCallback<IsOperatedRequestOption, IsOperatedResult>() {

                    // Only onTaskPost is overridden, and it passes the response straight to the
                    // save path, where a null response is dropped.
                    @Override
                    public void onTaskPost(ElongRequest ref, IsOperatedRequestOption requestOption,
                                           IsOperatedResult responseObj) {
                        save12306IsOperatedData(responseObj);
                    }
                });
    }

    public void save12306IsOperatedData(IsOperatedResult operated) {
        save12306IsOperated(mContext, operated);
    }

    private synchronized static void save12306IsOperated(Context context, IsOperatedResult operated) {
        // A null result is ignored, which keeps the earlier saved copy. apply() updates the
        // in-memory preferences at once and writes to disk in the background.
        if (operated != null) {
            String operatedinfo = JSON.toJSONString(operated);
            SharedPreferences preferences = context.getSharedPreferences("railway_12306_operated",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("railway_12306_operated_key", operatedinfo);
            editor.apply();
        }
    }

    /**
     * Returns null when nothing has been saved or when the JSON fails to parse; the exception is
     * only printed.
     */
    public synchronized static IsOperatedResult get12306IsOperatedFromLocal(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("railway_12306_operated",
                Context.MODE_PRIVATE);
        String operatedinfo = preferences.getString("railway_12306_operated_key", "");
        if (!TextUtils.isEmpty(operatedinfo)) {
            try {
                IsOperatedResult operated = JSON.parseObject(operatedinfo, IsOperatedResult.class);
                return operated;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    public static boolean isSendTicketSwitchOn(Context context) {
        IsOperatedResult isOperated = get12306IsOperatedFromLocal(context);
        if (isOperated != null) {
            String sendTicketSwitch = isOperated.getSendTicketSwitch();
            // Strict check: only the exact string "ON" counts, so "on", a missing field or no
            // saved data all give false.
            if (sendTicketSwitch != null && sendTicketSwitch.equals("ON")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGrabTicketSwitchOn(Context context) {
        IsOperatedResult isOperated = get12306IsOperatedFromLocal(context);
        if (isOperated != null) {
            String grabTicketSwitch = isOperated.getGrabTicketSwitch();
            if (grabTicketSwitch != null && grabTicketSwitch.equals("ON")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInsuranceType4SwitchOn(Context context) {
        IsOperatedResult isOperated = get12306IsOperatedFromLocal(context);
        if (isOperated != null) {
            String insuranceType4Switch = isOperated.getInsuranceType4Switch();
            if (insuranceType4Switch != null && insuranceType4Switch.equals("ON")) {
                return true;
            }
        }
        return false;
    }

    public IsOperatedResult.PresaleObj getSendTicketTime() {
        IsOperatedResult isOperated = get12306IsOperatedFromLocal(mContext);
        if (isOperated != null) {
            return isOperated.getSendTicketTime();
        }
        return null;
    }

    /**
     * Inclusive at both ends: with start at 1000 ms and end at 2000 ms, a candidate of 2000 ms
     * gives true and 2001 ms gives false. A null argument, no saved window, or either bound
     * failing to parse gives false.
     */
    public boolean isInSendTicketTimeRange(Calendar startCalendar) {
        boolean result = false;
        if (startCalendar != null) {
            IsOperatedResult.PresaleObj presaleObj = getSendTicketTime();
            if (presaleObj != null) {
                Calendar startTime = OperatedModule.parseDate(presaleObj.startAll);
                Calendar endTime = OperatedModule.parseDate(presaleObj.endAll);
                if (startTime != null && endTime != null) {
                    result = startCalendar.getTimeInMillis() >= startTime.getTimeInMillis()
                            && startCalendar.getTimeInMillis() <= endTime.getTimeInMillis();
                }
            }
        }
        return result;
    }

    private static Calendar parseDate(String originDate) {
        CalendarUtils.DefaultSimpleDateFormat simpleDateFormat = null;
        String date = originDate;
        Date sendStartDate = null;
        Calendar start = null;
        // Any exception while parsing, such as text that doesn't fit the pattern below, is printed
        // and leaves start null; isInSendTicketTimeRange treats that as no window.
        try {
            simpleDateFormat = new CalendarUtils.DefaultSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sendStartDate = simpleDateFormat.parse(date);

            start = CalendarUtils.getCalendarInstance();
            start.setTime(sendStartDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return start;
    }

    /**
     * curr state of the unfold switch
     * 
     * @param context
     * @return
     */
    public static boolean isUnfoldSwitchOn(Context context) {
        IsOperatedResult isOperated = get12306IsOperatedFromLocal(context);
        if (isOperated == null) {
            return false;
        }
        // Unlike the send and grab switches, a missing field counts as on, and only a saved value
        // other than "ON" turns it off. With no saved data it still gives false. Example: saved
        // JSON without unfoldSwitch gives true.
        return ((isOperated.getUnfoldSwitch() == null) || (isOperated.getUnfoldSwitch()
                .equals("ON"))) ? true : false;
    }
	
	/*
	 * 同步开关
	 */

    public static boolean isSyncSwitchOn(Context context) {
        IsOperatedResult isOperated = get12306IsOperatedFromLocal(context);
        if (isOperated == null) {
            return false;
        }
        // Same lenient rule as the unfold switch: a null field means on, and no saved data means
        // off.
        return ((isOperated.getSyncSwitch() == null) || (isOperated.getSyncSwitch()
                .equals("ON"))) ? true : false;
    }
	
	/*
	 * 随机验证码开关
	 */

    public static boolean isRandCodeSwitchOn(Context context) {
        IsOperatedResult isOperated = get12306IsOperatedFromLocal(context);
        if (isOperated == null) {
            return false;
        }
        // Same lenient rule: a null field means on, and no saved data means off.
        return ((isOperated.getRandCodeSwitch() == null) || (isOperated.getRandCodeSwitch()
                .equals("ON"))) ? true : false;
    }
	
	/*
	 * 火车票红包开关
	 */

    public static boolean isTrainBonusSwitchOn(Context context) {
        IsOperatedResult isOperated = get12306IsOperatedFromLocal(context);
        if (isOperated == null) {
            return false;
        }
        // Same lenient rule: a null field means on, and no saved data means off.
        return ((isOperated.getTrainBonusSwitch() == null) || (isOperated.getTrainBonusSwitch()
                .equals("ON"))) ? true : false;
    }

    public static Calendar getServerTodayDate(Context context) {
        IsOperatedResult isOperated = get12306IsOperatedFromLocal(context);
        // Falls back to the device's current date when nothing is saved or the saved todayDate is
        // null or empty.
        if (isOperated == null || TextUtils.isEmpty(isOperated.getTodayDate())) {
            return DateTimeUtils.getCurrentDateTime();
        } else {
            return Utils.parseDate(isOperated.getTodayDate());
        }
    }

    public static FreeChargeInfo getFreeChargeInfo(Context context) {
        IsOperatedResult isOperated = get12306IsOperatedFromLocal(context);
        // Returns the nested object from the saved copy, or null when either that object or the
        // saved data is absent.
        if (isOperated == null || isOperated.freeChargeInfo == null) {
            return null;
        }
        return isOperated.freeChargeInfo;
    }

    /**
     * Get the locally saved CreditPayOperation info.
     * 
     * @return CreditPayOperation Info object.
     */
    public static CreditPayOperation getCreditPayOperation(Context context) {
        IsOperatedResult isOperated = get12306IsOperatedFromLocal(context);
        // Works like getFreeChargeInfo, for the credit pay entry: null when it or the saved data
        // is absent.
        if (isOperated == null || isOperated.creditPayOperation == null) {
            return null;
        }
        return isOperated.creditPayOperation;
    }
}
