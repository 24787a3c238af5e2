// Stand-in for the payment library's helpers (com.velralio.payment.utils.PaymentUtil).
package com.velralio.payment.utils;

import java.util.Locale;

public class PaymentUtil {
    /** Two decimals, e.g. 70 gives "70.00". */
    public static String doubleFormat(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
