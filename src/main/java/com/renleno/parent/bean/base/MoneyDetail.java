package com.renleno.parent.bean.base;

/**
 * One payment of the parent's bill; amount is in fen.
 */
public class MoneyDetail {
    private String title;
    private int amount;
    private String time;

    public String getTitle() {
        return title;
    }

    public int getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }
}
