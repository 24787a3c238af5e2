/*
 * Stores and names the user's preferred seat option for the home page. The choice is one of the
 * PERSON_TYPE codes and is kept as an int under "type_code" in the private "railway_choose_type"
 * preferences. Reads default to 0, PERSON_TYPE_NOTHING. Two name lookups map a code to display
 * text. The one-argument form reads the stored code and returns null for 0 or an unknown code. The
 * two-argument form takes the code directly and returns "不限" for 1, 0 or an unknown code, so the
 * two forms differ for codes 0 and 1.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.velralio.android.railway.R;

/**
 * 首页座位优选选择
 *
 */
public class ChooseSeatModule {
    /**
     * 不限制
     */
    public static final int PERSON_TYPE_NOTHING = 0;
    /**
     * 送票上门
     */
    public static final int PERSON_TYPE_SEND_TICKET = 1;
    /**
     * 高级软卧
     */
    public static final int PERSON_TYPE_GAO = 2;
    /**
     * 软卧-下铺
     */
    public static final int PERSON_TYPE_SLEEPER_LOWER = 3;
    /**
     * 软卧-上铺
     */
    public static final int PERSON_TYPE_SLEEPER_UPPER = 4;
    /**
     * 靠窗
     */
    public static final int PERSON_TYPE_WINDOW = 5;
    /**
     * 连坐
     */
    public static final int PERSON_TYPE_CONTINUE = 6;

    public static void putChooseType(Context context, int type) {
        SharedPreferences seatPref = context.getSharedPreferences("railway_choose_type", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = seatPref.edit();
        editor.putInt("type_code", type);
        // apply writes to disk in the background; the in-memory preferences already reflect the
        // new value for the getters that follow.
        editor.apply();
    }

    public static int getChooseType(Context context) {
        SharedPreferences seatPref = context.getSharedPreferences("railway_choose_type", Context.MODE_PRIVATE);
        // With nothing stored yet this returns 0, which the one-argument name lookup turns into
        // null.
        return seatPref.getInt("type_code", 0);
    }

    public static String getChooseTypeName(Context context) {
        String s = null;
        switch (getChooseType(context)){
            // Code 1 uses the send-ticket string resource here but "不限" in the two-argument form.
            case PERSON_TYPE_SEND_TICKET:
                s = context.getString(R.string.choose_seat_send_ticket);
                break;
            case PERSON_TYPE_GAO:
                s = context.getString(R.string.choose_seat_gao);
                break;
            case PERSON_TYPE_SLEEPER_LOWER:
                s = context.getString(R.string.choose_seat_sleeper_lower);
                break;
            case PERSON_TYPE_SLEEPER_UPPER:
                s = context.getString(R.string.choose_seat_sleeper_upper);
                break;
            case PERSON_TYPE_WINDOW:
                s = context.getString(R.string.choose_seat_window);
                break;
            case PERSON_TYPE_CONTINUE:
                s = context.getString(R.string.choose_seat_continue);
                break;
            // No string is set for 0 or unknown codes, so the caller receives null.
            default:
                break;
        }
        return s;
    }

    public static String getChooseTypeName(Context context, int type) {
        String s;
        switch (type) {
            case PERSON_TYPE_SEND_TICKET:
                // Code 1 is shown with the same "不限" literal as the default branch.
                s = "不限";
                break;
            case PERSON_TYPE_GAO:
                s = context.getString(R.string.choose_seat_gao);
                break;
            case PERSON_TYPE_SLEEPER_LOWER:
                s = context.getString(R.string.choose_seat_sleeper_lower);
                break;
            case PERSON_TYPE_SLEEPER_UPPER:
                s = context.getString(R.string.choose_seat_sleeper_upper);
                break;
            case PERSON_TYPE_WINDOW:
                s = context.getString(R.string.choose_seat_window);
                break;
            case PERSON_TYPE_CONTINUE:
                s = context.getString(R.string.choose_seat_continue);
                break;
            // 0 and any unknown code fall back to "不限", so this form never returns null.
            default:
                s = "不限";
                break;
        }
        return s;
    }
}
