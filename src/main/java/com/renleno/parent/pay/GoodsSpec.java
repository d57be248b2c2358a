package com.renleno.parent.pay;

/**
 * One way to buy a goods (e.g. by month or by year): its unit price in yuan and how many can be
 * bought.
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
