package com.velralio.android.railway.utils;

import android.content.Context;

/**
 * Checks of text that users type in (names, addresses, certificate numbers).
 */
public class ElongValidator {

    /** Characters not allowed in names, addresses and certificate numbers. */
    public static String CHARACTER_LIMITSTRING = "<>&\"'\\%;$^*|{}[]~`+=";

    /**
     * Kept for BaseActivity, which calls it when each screen is created: the set of characters
     * not allowed is the fixed CHARACTER_LIMITSTRING.
     */
    public static void setSpecialCharacters(Context context) {
    }

    /** Whether the whole of str matches regex; false for null. */
    public static boolean checkStringWithRegex(String str, String regex) {
        return str != null && str.matches(regex);
    }

    /** Whether str holds any of the characters of limitCharacters. */
    public static boolean checkStringWithLimitCharacter(String str, String limitCharacters) {
        if (str == null || limitCharacters == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (limitCharacters.indexOf(str.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** Whether str holds any of the words of limitWords, which are separated by "," "，" or "|". */
    public static boolean checkStringWithLimitWords(String str, String limitWords) {
        if (str == null || limitWords == null) {
            return false;
        }
        for (String word : limitWords.split("[,，|]")) {
            if (word.trim().length() > 0 && str.contains(word.trim())) {
                return true;
            }
        }
        return false;
    }

    /** A valid mainland identity card number, as StringUtils.iDCardValidate checks it. */
    public static boolean personIdValidation(String id) {
        return StringUtils.isEmpty(StringUtils.iDCardValidate(id));
    }
}
