/*
 * Serializable card for the ticket-grabbing speed-up choice: a level id, name, description and
 * price string, plus a selection flag flipped through setSelected.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;

/**
 * 抢票加速卡
 */
public class AccelerateCard implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 加速卡等级，未选择时为 null */
    public Integer cardId;
    public String name;
    /** 说明文字 */
    public String text;
    /** 价格（元/份） */
    public String typePrice;
    /** 是否选中 */
    public boolean isSelected;

    public AccelerateCard() {
    }

    /**
     * The int cardId is boxed here, so a card built this way never has a null level; only the
     * no-arg constructor leaves it null.
     */
    public AccelerateCard(int cardId, String name, String text, String typePrice, boolean isSelected) {
        this.cardId = cardId;
        this.name = name;
        this.text = text;
        this.typePrice = typePrice;
        this.isSelected = isSelected;
    }

    public Integer getCardId() {
        return cardId;
    }

    public String getName() {
        return name;
    }

    public String getTypePrice() {
        return typePrice;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
