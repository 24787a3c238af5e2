/*
 * Interprets a comma-separated string of numeric mode codes together with a ticket type. The
 * constructor splits the string into mModes, and each predicate scans that array for exact code
 * matches with no trimming, so " 16" does not count as "16". When the string is empty or the
 * no-argument constructor is used, mModes stays null and every mode predicate returns false. The
 * class also reads login state from two singletons and decrypts stored account names.
 */
package com.velralio.android.railway.module;

import android.content.Context;
import android.text.TextUtils;

import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.myelong.usermanager.User;

public class RailwayModeSwitchModule {
    /**
     * 登录购票 0x10;
     */
    public static final String MODE_SWITCH_LEIFENG = "16";

    /**
     * 选座购票 0x40
     */
    public static final String MODE_SWITCH_SONGPIAOSHANGMENG = "64";

    /**
     * 登录+代付购票 0x20
     */
    public static final String MODE_SWITCH_DAIFU = "32";

    /**
     * 黄牛 0x00
     */
    private static final String MODE_SWITCH_HUANGNIU = "0";

    /**
     * 占座 0x04
     */
    private static final String MODE_SWITCH_ZHANZUO = "4";

    /**
     * 成人票
     */
    public static final String TICKET_TYPE_ADUL = "1";

    /**
     * 学生票
     */
    public static final String TICKET_TYPE_STUDENT = "2";

    private String mModeSwitch;
    private String mTicketType;
    private Context mContext;
    /**
     * Null until a non-empty modeSwitch is given. It can also be an empty array, since
     * ",".split(",") yields no elements.
     */
    private String mModes[];

    public RailwayModeSwitchModule() {

    }

    public RailwayModeSwitchModule(Context context, String ticketType, String modeSwitch) {
        mContext = context;
        mTicketType = ticketType;
        mModeSwitch = modeSwitch;
        LogModule.i("modeSwitch--->" + modeSwitch);
        LogModule.i("ticketType--->" + ticketType);
        if (StringUtils.isNotEmpty(modeSwitch)) {
            // split drops trailing empty entries but keeps inner ones, so "16,,32" becomes "16",
            // "", "32"; an empty entry matches no code below.
            mModes = modeSwitch.split(",");
        }

    }

    /*
     * 是否艺龙账号登录
	 */
    public boolean isElongLogin() {
        if (User.getInstance().isLogin()) {
            return true;
        } else {
            return false;
        }
    }

	/*
	 * 是否12306登录
	 */

    public boolean is12306Login() {
        if (Railway_12306_AccountInfo.getInstance().isLogin()) {
            return true;
        } else {
            return false;
        }
    }

	/*
	 * 是否学生票
	 */

    public boolean isStudentType() {
        if (StringUtils.isNotEmpty(mTicketType) && mTicketType.equals(TICKET_TYPE_STUDENT)) {
            return true;
        } else {
            return false;
        }
    }

	/*
	 * 是否有12306登录模式
	 */

    public boolean has12306Mode() {
        if ((mModes != null) && (mModes.length > 0)) {
            for (String id : mModes) {
                // Codes "16" and "32" both count here; hasAgentMode below does the same for "0"
                // and "4".
                if (id.equals(MODE_SWITCH_LEIFENG) || id.equals(MODE_SWITCH_DAIFU)) {
                    return true;
                }
            }
        }
        return false;
    }

	/*
	 * 是否有代购模式
	 */

    public boolean hasAgentMode() {
        if ((mModes != null) && (mModes.length > 0)) {
            for (String id : mModes) {
                if (id.equals(MODE_SWITCH_HUANGNIU) || id.equals(MODE_SWITCH_ZHANZUO)) {
                    return true;
                }
            }
        }
        return false;
    }

	/*
	 * 是否只是有雷锋模式，没有其他购票的模式
	 */

    public boolean isOnlyHasLeiFengOn() {
        boolean result = false;
        if ((mModes != null) && (mModes.length > 0)) {
            // True only if at least one entry is "16" and every other entry is empty. "16" and
            // "16,,16" give true, "16,64" gives false, and a null or empty array gives false.
            for (String id : mModes) {
                if (id.equals(MODE_SWITCH_LEIFENG)) {
                    result = true;
                    continue;
                } else if (!TextUtils.isEmpty(id)) {
                    return false;
                }
            }
        }
        return result;
    }

	/*
	 * 是否是12306登录模式开启
	 */

    boolean isLeiFengOn() {
        if ((mModes != null) && (mModes.length > 0)) {
            for (String id : mModes) {
                if (id.equals(MODE_SWITCH_LEIFENG)) {
                    return true;
                }
            }
        }
        return false;
    }

	/*
	 * 是否是代付模式开启
	 */

    public boolean isDaiFuOn() {
        if ((mModes != null) && (mModes.length > 0)) {
            for (String id : mModes) {
                if (id.equals(MODE_SWITCH_DAIFU)) {
                    return true;
                }
            }
        }
        return false;
    }

	/*
	 * 是否是占座模式开启
	 */

    public boolean isZhanZuoOn() {
        if ((mModes != null) && (mModes.length > 0)) {
            for (String id : mModes) {
                if (id.equals(MODE_SWITCH_ZHANZUO)) {
                    return true;
                }
            }
        }
        return false;
    }

	/*
	 * 是否是黄牛代购模式开启
	 */

    public boolean isHuangNiuOn() {
        if ((mModes != null) && (mModes.length > 0)) {
            for (String id : mModes) {
                if (id.equals(MODE_SWITCH_HUANGNIU)) {
                    return true;
                }
            }
        }
        return false;
    }

	/*
	 * 是否代购模式都未开启
	 */

    public boolean isAgentModeOff() {
        // Returns false, not true, when there are no codes, so for an empty config hasAgentMode
        // and isAgentModeOff are both false. is12306ModeOff below behaves the same way.
        if ((mModes != null) && (mModes.length > 0)) {
			/*
			 * 两个中有一个开启，则返回false
			 */
            if (isZhanZuoOn() || isHuangNiuOn()) {
                return false;
            } else {
                return true;
            }

        }
        return false;
    }

	/*
	 * 是否是12306模式都未开启
	 */

    public boolean is12306ModeOff() {
        if ((mModes != null) && (mModes.length > 0)) {
			/*
			 * 两个中有一个开启，则返回false
			 */
            if (isLeiFengOn() || isDaiFuOn()) {
                return false;
            } else {
                return true;
            }

        }
        return false;
    }

	/*
	 * 只返回12306的模式
	 */

    public String getOnly12306Mode() {
        // Replace on the raw string with commas kept, so "16,4,32" becomes
        // "16,,32"; callers splitting the result must skip empty entries.
        String switchModeTmp = mModeSwitch;
        // When mModes is null neither branch runs, so the raw string is returned as is, even if it
        // is null.
        if (isZhanZuoOn()) {
            // The lookarounds remove "4" only as a whole entry, so "64,4" becomes "64,".
            switchModeTmp = switchModeTmp.replaceAll("(?<![^,])" + MODE_SWITCH_ZHANZUO + "(?![^,])", "");
        }
        if (isHuangNiuOn()) {
            // Plain substring removal, unlike the whole-entry match above: "0,16" becomes ",16".
            switchModeTmp = switchModeTmp.replace(MODE_SWITCH_HUANGNIU, "");
        }
        return switchModeTmp;
    }

	/*
	 * 只返回代购的模式
	 */

    public String getOnlyAgentMode() {
        // Plain substring replace, so "16,4,32" becomes ",4,".
        String switchModeTmp = mModeSwitch;
        // "16,64,32" becomes ",64,"; "64" contains neither removed code as a substring.
        if (isLeiFengOn()) {
            switchModeTmp = switchModeTmp.replace(MODE_SWITCH_LEIFENG, "");
        }
        if (isDaiFuOn()) {
            switchModeTmp = switchModeTmp.replace(MODE_SWITCH_DAIFU, "");
        }
        return switchModeTmp;
    }

    /**
     * get12306AccountInfo return 12306 account info
     *
     * @return
     */
    public String get12306AccountInfo() {
        // Returns null when no account is stored or when decryption throws; the error is only
        // logged.
        String accountInfo = Railway_12306_AccountInfo.getInstance().getAccount();
        if (StringUtils.isNotEmpty(accountInfo)) {
            String result = null;
            try {
                result = Utils.decodingAndDecrypt(accountInfo);
            } catch (Exception e) {
                LogModule.e("12306账号信息解密出错！");
            }
            return result;
        }
        return null;
    }

    /**
     * get bind user name return 12306 account info
     *
     * @return
     */
    public String get12306BindAccountInfo() {
        // Same as get12306AccountInfo, for the bound user name: null when nothing is stored or
        // decryption throws.
        String accountInfo = Railway_12306_AccountInfo.getInstance().getBindUserName();
        if (StringUtils.isNotEmpty(accountInfo)) {
            String result = null;
            try {
                result = Utils.decodingAndDecrypt(accountInfo);
            } catch (Exception e) {
                LogModule.e("12306账号信息解密出错！");
            }
            return result;
        }
        return null;
    }

	/*
	 * 是否只有选座模式开启
	 */

    public boolean isOnlyHasSelectSeatModeOn() {
        boolean result = false;
        if ((mModes != null) && (mModes.length > 0)) {
            // Same rule as isOnlyHasLeiFengOn, applied to code "64": "64,,64" gives true, "64,16"
            // gives false.
            for (String id : mModes) {
                if (id.equals(MODE_SWITCH_SONGPIAOSHANGMENG)) {
                    result = true;
                    continue;
                }
                /**
                 * 若返回模式中有其他模式，则不是只有选座一种方式
                 */
                else if (!TextUtils.isEmpty(id)) {
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * 是否是选座模式开启
     *
     * @return
     */
    boolean isSelectSeatModeOn() {
        if ((mModes != null) && (mModes.length > 0)) {
            for (String id : mModes) {
                if (id.equals(MODE_SWITCH_SONGPIAOSHANGMENG)) {
                    return true;
                }
            }
        }
        return false;
    }
}
