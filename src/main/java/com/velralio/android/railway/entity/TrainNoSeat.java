package com.velralio.android.railway.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A seat class of a train for grabbing tickets: its code and name, the price, the tickets left
 * (count) and the price of each ticket type it sells.
 */
public class TrainNoSeat implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code;
    public String name;
    public String price;
    /** 余票数 */
    public String count;
    /** 可购买的票种及价格，依次为成人、学生、儿童 */
    public List<TicketType> supportTicketType;
    public boolean isSelected;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * 票种：type 为名称（如 成人票），price 为价格
     */
    public static class TicketType implements Serializable {

        private static final long serialVersionUID = 1L;

        public String type;
        public String price;
    }
}
