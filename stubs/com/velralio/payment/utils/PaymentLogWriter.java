// Stand-in for the payment library's log hook (com.velralio.payment.utils.PaymentLogWriter).
package com.velralio.payment.utils;

public class PaymentLogWriter {
    public interface LogWriterClient {
        void sendCrashLogToServer(Exception e, int ErrorTag);

        void logException(String str1, String str2, Exception e);
    }
}
