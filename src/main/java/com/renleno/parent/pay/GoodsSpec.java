package com.renleno.parent.pay;

/**
 * One choice of what is bought (e.g. paying by month or by year): its price in yuan and how many
 * may be bought at most.
 */
public class GoodsSpec {
    private long id;
    private String name;
    private float price;
    private int enableStore;

    public GoodsSpec(long id, String name, float price, int enableStore) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.enableStore = enableStore;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public int getEnableStore() {
        return enableStore;
    }
}
