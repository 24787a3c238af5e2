// Stand-in for the payment library's credit card (com.velralio.payment.entity.CreditCardInfo).
package com.velralio.payment.entity;

public class CreditCardInfo {
    private CreditCardType creditCardType = new CreditCardType();

    public CreditCardType getCreditCardType() {
        return creditCardType;
    }

    public static class CreditCardType {
        private int id;

        public int getId() {
            return id;
        }
    }
}
