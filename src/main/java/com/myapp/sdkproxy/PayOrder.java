package com.myapp.sdkproxy;

/**
 * One order handed to the channel client: the pay point's code, name, amount in hundredths of a
 * yuan, description, and the order id.
 */
public class PayOrder {
    private final String code;
    private final String name;
    /**
     * In hundredths of a yuan: 600 is 6 yuan.
     */
    private final int amount;
    private final String desc;
    private final String id;

    /**
     * All fields are final, so an order cannot change after it is built.
     */
    public PayOrder(String code, String name, int amount, String desc, String id) {
        this.code = code;
        this.name = name;
        this.amount = amount;
        this.desc = desc;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }
}
